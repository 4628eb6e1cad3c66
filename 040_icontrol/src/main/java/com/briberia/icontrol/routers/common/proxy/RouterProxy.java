/*
 * Mirrors a remote router's state on the client and keeps it current from service notifications,
 * while forwarding every change request to the backend. notificationFromTheService sorts each
 * notification: a full ProxyData snapshot replaces m_data, and single commands are applied to
 * m_data through the handle* methods and buffered. flushCommandsQueue then passes each buffered
 * command to the listener registered for its class, through the reflective method table built once
 * per class. The read methods use m_data under the instance lock and return copies of most arrays
 * and collections; none of them works until the first full snapshot has arrived, because m_data
 * starts null. Write methods call the backend, turn a RemoteException's nested cause back into the
 * declared checked exceptions, and log crosspoint and salvo changes as GSM alarms on a pool
 * thread.
 */
package com.briberia.icontrol.routers.common.proxy;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.CategoryImpl;
import com.briberia.icontrol.routers.common.Crosspoint;
import com.briberia.icontrol.routers.common.CrosspointImpl;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.Exclusion;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LockImpl;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.RouterView;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestMapCommand;
import com.briberia.icontrol.routers.common.commands.ExclusionCommand;
import com.briberia.icontrol.routers.common.commands.GroupCatCommand;
import com.briberia.icontrol.routers.common.commands.LevelLabelCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.MonitorCommand;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.RouterViewCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCatCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceMapCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCatCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.listeners.DestGroupListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.DestMapListener;
import com.briberia.icontrol.routers.common.listeners.ExclusionListener;
import com.briberia.icontrol.routers.common.listeners.GroupCatListner;
import com.briberia.icontrol.routers.common.listeners.LevelLabelListener;
import com.briberia.icontrol.routers.common.listeners.LevelStateListener;
import com.briberia.icontrol.routers.common.listeners.LockListener;
import com.briberia.icontrol.routers.common.listeners.LogicalRouterListener;
import com.briberia.icontrol.routers.common.listeners.MonitorListener;
import com.briberia.icontrol.routers.common.listeners.RouterListener;
import com.briberia.icontrol.routers.common.listeners.RouterViewListener;
import com.briberia.icontrol.routers.common.listeners.SalvoCatListener;
import com.briberia.icontrol.routers.common.listeners.SalvoListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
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
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.MirandaProxy4;
import com.briberia.icontrol.service.ParameterException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RouterProxy extends MirandaProxy4 implements RouterProxyInterface
{
  private final static long serialVersionUID = 4626645752546286084L;
  private final static Logger log = Logger.getLogger(RouterProxy.class);
  /**
   * Marker value for key[0] in notificationFromTheService; a key starting with it carries a
   * RouterCommand as its value.
   */
  public final static int ROUTER = 60100;

  /**
   * Local copy of the router state. handleGlobalChange replaces it as a whole, and the handle*
   * methods change its arrays and collections in place. It stays null until the first full-data
   * notification, and every reader dereferences it directly.
   */
  protected ProxyData m_data = null;
  /**
   * The same object as the inherited backend field, kept with its concrete type so that all write
   * and query calls can be made on it.
   */
  protected RouterProxy_RI m_serviceBackend = null;

  /**
   * When this is null, handleException writes errors to the log instead.
   */
  protected ExceptionHandler m_exHandler = null;

  /**
   * Told once at the end of each flushCommandsQueue call, after every buffered command has been
   * sent out.
   */
  protected BatchListener m_batchListener = null;
  /**
   * Read again by the delayed init thread when that thread runs, so replacing or clearing it
   * before then changes who gets the callback.
   */
  protected transient InitListener m_initListener = null;

  /**
   * Shared by all instances. It maps a wrapped command class to the listener Method that takes
   * that command, and it is filled once by the static block.
   */
  protected static Map s_commandsMap = null;

  /**
   * Per-instance table from a wrapped command class to the one listener object that receives that
   * kind of command. The set*Listener methods write it, and flushCommandsQueue reads it.
   */
  protected Map m_handlers = null;

  /**
   * Builds the dispatch table for the sixteen command types. If any listener method cannot be
   * found, the whole table is cleared so that no dispatch happens at all, rather than only some of
   * it; every command then ends in the "Method not found" log in handleRouterCommand.
   */
  static
  {
    s_commandsMap = new HashMap();
    try
    {
      registerHandler(CrosspointCommand.class, CrosspointListener.class, "handleCrosspoint");
      registerHandler(LevelStateCommand.class, LevelStateListener.class, "handleLevelState");
      registerHandler(LockCommand.class, LockListener.class, "handleLock");
      registerHandler(LevelLabelCommand.class, LevelLabelListener.class, "handleLevelLabel");
      registerHandler(SourceLabelCommand.class, SourceLabelListener.class, "handleSourceLabel");
      registerHandler(DestLabelCommand.class, DestLabelListener.class, "handleDestLabel");
      registerHandler(DestGroupCommand.class, DestGroupListener.class, "handleDestGroup");
      registerHandler(ExclusionCommand.class, ExclusionListener.class, "handleExclusion");
      registerHandler(GroupCatCommand.class, GroupCatListner.class, "handleGroupCat");
      registerHandler(MonitorCommand.class, MonitorListener.class, "handleMonitor");
      registerHandler(SalvoCatCommand.class, SalvoCatListener.class, "handleSalvoCat");
      registerHandler(SalvoCommand.class, SalvoListener.class, "handleSalvo");
      registerHandler(DestMapCommand.class, DestMapListener.class, "handleDestMap");
      registerHandler(SourceMapCommand.class, SourceMapListener.class, "handleSourceMap");
      registerHandler(RouterViewCommand.class, RouterViewListener.class, "handleRouterView");
      registerHandler(SrcGroupCommand.class, SrcGroupListener.class, "handleSrcGroup");
    }
    catch (NoSuchMethodException e)
    {
      log.error("<clinit>", e);

      s_commandsMap.clear();
    }
  }

  /**
   * Finds the public method with the given name whose single parameter is the command class, for
   * example handleLock(LockCommand) on LockListener, and stores it under the wrapped command
   * class. getMethod throws NoSuchMethodException when the listener type has no such method.
   */
  private static void registerHandler(final Class commandClass,
                                      final Class handlerClass,
                                      final String methodName)
				                              throws NoSuchMethodException
  {
    final Class[] param = {commandClass};
    final Method method = handlerClass.getMethod(methodName, param);
    s_commandsMap.put(new ClassWrapper(commandClass), method);
  }

  /**
   * Only stores the backend reference, in both the inherited field and the typed field. m_data
   * stays null until the service sends the full data.
   */
  public RouterProxy(final RouterProxy_RI serviceBackend)
  {
    backend = serviceBackend;
    m_serviceBackend = serviceBackend;

    m_handlers = new HashMap();
  }

  /**
   * Each command type has at most one listener, so a later call replaces an earlier one. Passing
   * null stores null, and flushCommandsQueue then logs "Handler not found" for that command type.
   */
  public synchronized void setDestLabelListener(DestLabelListener listener)
  {
    m_handlers.put(new ClassWrapper(DestLabelCommand.class), listener);
  }

  public synchronized void setSourceLabelListener(SourceLabelListener listener)
  {
    m_handlers.put(new ClassWrapper(SourceLabelCommand.class), listener);
  }

  public synchronized void setLevelLabelListener(LevelLabelListener listener)
  {
    m_handlers.put(new ClassWrapper(LevelLabelCommand.class), listener);
  }

  public synchronized void setLevelListener(LevelStateListener listener)
  {
    m_handlers.put(new ClassWrapper(LevelStateCommand.class), listener);
  }

  /**
   * Registers one object for the four label and level-state command types. A RouterListener must
   * therefore be usable as each of those four listener types.
   */
  public synchronized void setRouterListener(RouterListener listener)
  {
    setDestLabelListener(listener);
    setSourceLabelListener(listener);
    setLevelLabelListener(listener);
    setLevelListener(listener);
  }

  public synchronized void setCrosspointListener(CrosspointListener listener)
  {
    m_handlers.put(new ClassWrapper(CrosspointCommand.class), listener);
  }

  public synchronized void setLockListener(LockListener listener)
  {
    m_handlers.put(new ClassWrapper(LockCommand.class), listener);
  }

  public synchronized void setMonitorListener(MonitorListener listener)
  {
    m_handlers.put(new ClassWrapper(MonitorCommand.class), listener);
  }

  public synchronized void setExclusionListener(ExclusionListener listener)
  {
    m_handlers.put(new ClassWrapper(ExclusionCommand.class), listener);
  }

  public synchronized void setSalvoListener(SalvoListener listener)
  {
    m_handlers.put(new ClassWrapper(SalvoCommand.class), listener);
  }

  public synchronized void setGroupCatListener(GroupCatListner listener)
  {
    m_handlers.put(new ClassWrapper(GroupCatCommand.class), listener);
  }

  public synchronized void setSalvoCatListener(SalvoCatListener listener)
  {
    m_handlers.put(new ClassWrapper(SalvoCatCommand.class), listener);
  }

  public synchronized void setDestGroupListener(DestGroupListener listener)
  {
    m_handlers.put(new ClassWrapper(DestGroupCommand.class), listener);
  }

  public synchronized void setDestMapListener(DestMapListener listener)
  {
    m_handlers.put(new ClassWrapper(DestMapCommand.class), listener);
  }

  public synchronized void setSourceMapListener(SourceMapListener listener)
  {
    m_handlers.put(new ClassWrapper(SourceMapCommand.class), listener);
  }

  public synchronized void setRouterViewListener(RouterViewListener listener)
  {
    m_handlers.put(new ClassWrapper(RouterViewCommand.class), listener);
  }

  public synchronized void setSrcGroupListener(SrcGroupListener listener)
  {
    m_handlers.put(new ClassWrapper(SrcGroupCommand.class), listener);
  }

  /**
   * Registers one object for all sixteen command types in the static table: the four from
   * setRouterListener plus the twelve set here.
   */
  public synchronized void setLogicalRouterListener(LogicalRouterListener listener)
  {
    setRouterListener(listener);
    setCrosspointListener(listener);
    setLockListener(listener);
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
   * If data has already arrived, the init callback is run on a new thread after a sleep of about
   * 100 ms, so it happens after this synchronized method has returned and released the lock. An
   * interrupt only cuts the sleep short; the callback still runs. If m_data is still null, the
   * callback comes later from handleGlobalChange.
   */
  public synchronized void setInitListener(InitListener listener)
  {
    m_initListener = listener;

    if (m_data != null)
    {
      Runnable delayer = new Runnable()
      {
        public void run()
        {
          try
          {
            Thread.sleep(100);
          }
          catch (InterruptedException ex)
          {
          }
          if (m_initListener != null)
          {
            m_initListener.handleInit(RouterProxy.this);
          }
        }
      };

      Thread thread = new Thread(delayer, "Delayed init");
      thread.start();
    }
  }

  public synchronized void setBatchListener(BatchListener listener)
  {
    m_batchListener = listener;
  }

  public synchronized void setExceptionHandler(ExceptionHandler handler)
  {
    m_exHandler = handler;
  }

  /**
   * Sends every failure caught by the proxy either to the registered ExceptionHandler or, when
   * none is set, to the error log.
   */
  protected void handleException(Throwable ex)
  {
    if (m_exHandler != null)
    {
      m_exHandler.handleException(ex);
    }
    else
    {
      log.error("handleException", ex);
    }
  }

  /**
   * Swaps in the new snapshot under the lock, then calls the init listener outside the lock. This
   * is also what makes the read methods usable for the first time.
   */
  protected void handleGlobalChange(ProxyData value)
  {
    log.info("handleGlobalChange - Got data");

    synchronized (this)
    {
  	  m_data = value;
    }

    if (m_initListener != null)
    {
      m_initListener.handleInit(this);
    }
  }

  /**
   * Looks up the handler method by the command's runtime class in the static table and invokes it
   * on the given object. That object is either this proxy, to update m_data, or a registered
   * listener. Any reflection failure, including an exception thrown by the listener and wrapped in
   * InvocationTargetException, goes to handleException and does not reach the caller.
   */
  protected void handleRouterCommand(Object handler, RouterCommand cmd)
  {
    Method method = null;

    synchronized (this)
    {
      method = (Method)s_commandsMap.get(new ClassWrapper(cmd.getClass()));
    }

    if (method != null)
    {
      try
      {
        final Object[] params = {cmd};
        method.invoke(handler, params);
      }
      catch (Exception e)
      {
        handleException(e);
      }
    }
    else
    {
      log.info("handleRouterCommand - Method not found");
    }
  }

  /**
   * Delivers buffered commands in buffer order, each to the listener registered for its runtime
   * class; commands with no listener are only logged. The batch listener is told once per call,
   * even when the buffer is empty.
   */
  protected void flushCommandsQueue(Collection commandBuffer)
  {
    Iterator iter = commandBuffer.iterator();

    while (iter.hasNext())
    {
      final RouterCommand command = (RouterCommand)iter.next();
      final Object handler = m_handlers.get(new ClassWrapper(command.getClass()));

      if (handler != null)
      {
        handleRouterCommand(handler, command);
      }
      else
      {
        log.info("flushCommandsQueue - Handler not found for " + command.getClass().getName());
      }
    }

    if (m_batchListener != null)
    {
      m_batchListener.handleBatchComplete();
    }
  }

  /**
   * Handles one service notification whose keys are int arrays. Lookup by key works only because
   * each key is the same array object taken from keySet, since arrays compare by identity. Keys
   * that match none of the three cases are ignored, and the buffered commands are flushed to the
   * listeners at the end.
   */
  protected void notificationFromTheService(HashMap parameters)
  {
    final Collection commandBuffer = new LinkedList();
    final Set keys = parameters.keySet();
    Iterator iter = keys.iterator();

    while (iter.hasNext())
    {
      final int[] key = (int[])iter.next();
      Object value = parameters.get(key);

      // The full-data case. Commands already buffered during this notification are dropped,
      // because the new snapshot replaces what they described; which ones those are depends on the
      // HashMap's iteration order.
      if (key[0] == 1000)
      {
        log.info("notificationFromTheService - got all data");
        commandBuffer.clear();
        handleGlobalChange((ProxyData)value);
      }
      else
      if ((key[0] == 60000) && (key.length == 4) && (key[1] == 50246))
      {
        int level = key[2];
        int dest = key[3];
        // The old source has to be read before handleCrosspoint overwrites it. For a level id
        // missing from m_levelIds, getLevelOrder returns -1 and this access throws
        // ArrayIndexOutOfBoundsException.
        int oldSource = m_data.m_status[getLevelOrder(level)][dest];
        CrosspointCommandImpl cp = new CrosspointCommandImpl(oldSource, dest, level, 1);
        commandBuffer.add(cp);

        cp = new CrosspointCommandImpl(((Integer)value).intValue(), dest, level);
        handleCrosspoint(cp);
        commandBuffer.add(cp);
      }
      else
      if (key[0] == ROUTER)
      {
        // The proxy's own state is updated first, so a listener that reads the proxy during the
        // flush already sees the change.
        handleRouterCommand(this, (RouterCommand)value);
        commandBuffer.add(value);
      }
    }

    flushCommandsQueue(commandBuffer);
  }

  /**
   * Unlike the setters, this lets a RemoteException reach the caller.
   */
  public Object getAdmin() throws RemoteException
  {
    return m_serviceBackend.getAdmin();
  }

  /**
   * Returns "ERROR" as soon as any level is disabled. It returns "OK" when every level is enabled,
   * and also when there are no levels at all.
   */
  public synchronized String getDeviceStatus()
  {
    for (int i = 0; i < m_data.m_levelsState.length; ++i)
    {
      if (!m_data.m_levelsState[i])
      {
        return "ERROR";
      }
    }

    return "OK";
  }

  // not implemented
  public String getError(int arg1, int arg2) throws ParameterException
  {
    return null;
  }

  // not implemented
  public String getWarning(int arg1, int arg2) throws ParameterException
  {
    return null;
  }

  /**
   * Turns an external level id into its position in the per-level arrays by a linear search, and
   * the first match wins. With ids {10, 20, 30}, id 20 gives 1 and id 40 gives -1. Callers that
   * index with the result without checking it get ArrayIndexOutOfBoundsException for unknown ids.
   */
  private synchronized int getLevelOrder(int levelId)
  {
    for (int i = 0; i < m_data.m_levelIds.length; ++i)
    {
      if (m_data.m_levelIds[i] == levelId)
      {
        return i;
      }
    }

    return -1;
  }

  /**
   * Only reorders the arguments, from (levels, source, destinations) to the (source, destinations,
   * levels) order of setCrosspoints.
   */
  public void connectCrossPoint(int[] level, int source, int[] destination) throws RemoteException,
                                                                                   ParameterException
  {
    setCrosspoints(source,
                   destination,
                   level);
  }

  public int[][] getAllCrossPointsStatus()
  {
    return getAllCrosspointsStatus();
  }

  // not implemented
  public int[] getConnectedDestinations(int arg1, int arg2) throws ParameterException
  {
    throw new UnsupportedOperationException("getConnectedDestinations");
  }

  /**
   * An unknown level is rejected by getLevelIndex. A destination outside the status row, negative
   * ones included, is turned into a ParameterException.
   */
  public synchronized int getConnectedSource(int level, int destination) throws ParameterException
  {
    int index = getLevelIndex(level);

    try
    {
      return m_data.m_status[index][destination];
    }
    catch (ArrayIndexOutOfBoundsException ex)
    {
      throw new ParameterException("Invalid destination number " + destination + " for level " + level);
    }
  }

  public String getDestinationLabel(int level, int index) throws ParameterException
  {
    return getDestLabel(level, index);
  }

  public String[][] getDestinationLabels()
  {
    return getDestLabels();
  }

  public String[] getDestinationLabels(int level) throws ParameterException
  {
    return getDestLabels(level);
  }

  /**
   * Despite its name, the argument is a level id, and it is translated to a position before
   * indexing.
   */
  public synchronized String getLevelLabel(int index) throws ParameterException
  {
    int idx = getLevelIndex(index);

    try
    {
      return m_data.m_levelLabels[idx];
    }
    catch (ArrayIndexOutOfBoundsException ex)
    {
      throw new ParameterException(getParameterErrorMessage(index));
    }
  }

  /**
   * The array is cloned so that callers cannot change the snapshot. The clone is shallow, and its
   * String elements are immutable.
   */
  public synchronized String[] getLevelLabels()
  {
    return (String[])m_data.m_levelLabels.clone();
  }

  /**
   * Returns one row per level. Every row holds the same {sources, destinations} pair, because
   * those counts are kept once for the whole router. For example, two levels on a 32x16 router
   * give {{32, 16}, {32, 16}}.
   */
  public synchronized int[][] getMatrixLayout()
  {
    final int[][] result = new int[m_data.m_levelIds.length][2];
    int sources = getNumberOfSources();
    int dests = getNumberOfDestinations();

    for (int i = 0; i < result.length; ++i)
    {
      result[i][0] = sources;
      result[i][1] = dests;
    }

    return result;
  }

  public synchronized String getRoutingSwitcherName()
  {
    return m_data.m_routerName;
  }

  /**
   * A source index out of range also gives a ParameterException, but its message only names the
   * level.
   */
  public synchronized String getSourceLabel(int level, int index) throws ParameterException
  {
    int levelOrder = getLevelIndex(level);

    try
    {
      return m_data.m_sourceLabels[levelOrder][index];
    }
    catch (ArrayIndexOutOfBoundsException ex)
    {
      throw new ParameterException(getParameterErrorMessage(level));
    }
  }

  /**
   * Clones each row separately, so a caller's changes reach neither the outer array nor any
   * level's label array.
   */
  public synchronized String[][] getSourceLabels()
  {
    final String[][] result = new String[m_data.m_sourceLabels.length][];

    for (int i = 0; i < result.length; ++i)
    {
      result[i] = (String[])m_data.m_sourceLabels[i].clone();
    }

    return result;
  }

  /**
   * An unknown level throws ParameterException before any array is indexed.
   */
  public synchronized String[] getSourceLabels(int level) throws ParameterException
  {
    int index = getLevelIndex(level);

    return (String[])m_data.m_sourceLabels[index].clone();
  }

  /**
   * Uses getLevelOrder rather than getLevelIndex, so an unknown level ends in
   * ArrayIndexOutOfBoundsException instead of the declared ParameterException.
   */
  public synchronized boolean testCrossPointConnection(int level, int source, int destination) throws ParameterException
  {
    return (m_data.m_status[getLevelOrder(level)][destination] == source);
  }

  public synchronized int getRouterId()
  {
    return m_data.m_routerId;
  }

  /**
   * Only forwards the value to the backend; m_data is not changed here, so getRouterId shows only
   * what the service sends back.
   */
  public void setRouterId(int id)
  {
    try
    {
      m_serviceBackend.setRouterId(id);
    }
    catch (RemoteException e)
    {
      handleException(e);
    }
  }

  public synchronized String getRouterName()
  {
    return m_data.m_routerName;
  }

  public void setRouterName(String name)
  {
    try
    {
      m_serviceBackend.setRouterName(name);
    }
    catch (RemoteException e)
    {
      handleException(e);
    }
  }

  /**
   * Reads one destination across all levels. result[i] is the source routed to dest on the level
   * at position i; for example, {7, -1} means source 7 on the first level and -1 on the second.
   */
  public synchronized int[] getCrosspointStatus(int dest)
  {
    final int[] result = new int[m_data.m_levelIds.length];

    for (int i = 0; i < result.length; ++i)
    {
      result[i] = m_data.m_status[i][dest];
    }

    return result;
  }

  /**
   * Makes a deep copy of the status matrix, one cloned row per level, indexed [level
   * position][destination].
   */
  public synchronized int[][] getAllCrosspointsStatus()
  {
    final int[][] result = new int[m_data.m_status.length][];
    for (int i = 0; i < m_data.m_status.length; ++i)
    {
      result[i] = (int[])m_data.m_status[i].clone();
    }

    return result;
  }

  public void dispatchCommands(Iterator commands)
  {
    throw new UnsupportedOperationException("dispatchCommands");
  }

  public void updateRouterState(Iterator levels)
  {
    throw new UnsupportedOperationException("dispatchCommands");
  }

  public synchronized int getNumberOfDestinations()
  {
    return m_data.m_nbDestinations;
  }

  public synchronized int[] getLevelIds()
  {
    return (int[])m_data.m_levelIds.clone();
  }

  /**
   * Returns the same cloned array as getLevelIds.
   */
  public int[] getLevels()
  {
    return getLevelIds();
  }

  /**
   * A remote failure goes to the exception handler and is not rethrown. The local labels change
   * only when the matching SourceLabelCommand notification comes back.
   */
  public void setSourceLabels(int level, String[] labels)
  {
    try
    {
      m_serviceBackend.setSourceLabels(level, labels);
    }
    catch (RemoteException ex)
    {
      handleException(ex);
    }
  }

  public void setSourceLabel(int level, int source, String label)
  {
    try
    {
      m_serviceBackend.setSourceLabel(level, source, label);
    }
    catch (RemoteException ex)
    {
      handleException(ex);
    }
  }

  public synchronized String[][] getDestLabels()
  {
    final String[][] result = new String[m_data.m_destLabels.length][];

    for (int i = 0; i < result.length; ++i)
    {
      result[i] = (String[])m_data.m_destLabels[i].clone();
    }

    return result;
  }

  /**
   * An unknown level gives index -1 and so ArrayIndexOutOfBoundsException, unlike
   * getSourceLabels(int), which throws ParameterException.
   */
  public synchronized String[] getDestLabels(int level)
  {
    return (String[])m_data.m_destLabels[getLevelOrder(level)].clone();
  }

  public void setDestLabels(int level, String[] label)
  {
    try
    {
      m_serviceBackend.setDestLabels(level, label);
    }
    catch (RemoteException ex)
    {
      handleException(ex);
    }
  }

  /**
   * Neither the level nor the destination is checked, so a bad value throws
   * ArrayIndexOutOfBoundsException.
   */
  public synchronized String getDestLabel(int level, int dest)
  {
    return m_data.m_destLabels[getLevelOrder(level)][dest];
  }

  public void setDestLabel(int level, int dest, String label)
  {
    try
    {
      m_serviceBackend.setDestLabel(level, dest, label);
    }
    catch (RemoteException ex)
    {
      handleException(ex);
    }
  }

  public void setLevelLabel(int level, String levelName)
  {
    try
    {
      m_serviceBackend.setLevelLabel(level, levelName);
    }
    catch (RemoteException ex)
    {
      handleException(ex);
    }
  }

  public synchronized boolean[] getLevelsState()
  {
    return (boolean[])m_data.m_levelsState.clone();
  }

  /**
   * Reads the flag that handleLevelState keeps; an unknown level id throws
   * ArrayIndexOutOfBoundsException.
   */
  public synchronized boolean isLevelEnabled(int level)
  {
    return m_data.m_levelsState[getLevelOrder(level)];
  }

  public void setLevelEnabled(int level, boolean enabled)
  {
    try
    {
      m_serviceBackend.setLevelEnabled(level, enabled);
    }
    catch (RemoteException ex)
    {
      handleException(ex);
    }
  }

  /**
   * The exception handler always sees the RemoteException first. After that, its nested detail is
   * rethrown when it is one of the seven declared types, and the method returns quietly when there
   * is no detail. A detail of any other type falls through the chain, and the salvo event is still
   * logged.
   */
  public void takeSalvo(final String category,
			final String salvoName,
                        final boolean lock,
                        final Calendar expiration)
                        throws SalvoNotFoundException,
                               CategoryNotFoundException,
                               DisabledLevelException,
                               ExclusionException,
                               LockException,
                               UnassignedDestException,
                               UnassignedSourceException
  {
    try
    {
      m_serviceBackend.takeSalvo(category, salvoName, lock, expiration);
    }
    catch (RemoteException ex)
    {
	  handleException(ex);

	  final java.lang.Throwable rex = ex.detail;

	  if (rex == null)
	  {
		return;
	  }
	  else
      if (rex instanceof SalvoNotFoundException)
	  {
		throw (SalvoNotFoundException)rex;
	  }
	  else
      if (rex instanceof CategoryNotFoundException)
	  {
		throw (CategoryNotFoundException)rex;
	  }
	  else
      if (rex instanceof DisabledLevelException)
	  {
		throw (DisabledLevelException)rex;
	  }
	  else
      if (rex instanceof ExclusionException)
	  {
		throw (ExclusionException)rex;
	  }
	  else
      if (rex instanceof LockException)
	  {
		throw (LockException)rex;
	  }
	  else
      if (rex instanceof UnassignedDestException)
	  {
		throw (UnassignedDestException)rex;
      }
	  else
      if (rex instanceof UnassignedSourceException)
	  {
		throw (UnassignedSourceException)rex;
      }
    }

    // Reached after a successful take, or after a remote failure whose cause is none of the
    // declared types.
    logSalvoEvent(salvoName);
  }

  public synchronized int getNumberOfSources()
  {
    return m_data.m_nbSources;
  }

  // not implemented
  public void setNumberOfSources(int number)
  {
    throw new UnsupportedOperationException("setNumberOfSources");
  }

  // not implemented
  public void setNumberOfDestinations(int number)
  {
    throw new UnsupportedOperationException("setNumberOfSources");
  }

  /**
   * After the backend call, the single change is wrapped in a one-element batch so that the same
   * event logger serves every overload.
   */
  public void setCrosspoints(int source, int dest, int[] levels) throws DisabledLevelException,
                    ExclusionException,
                    LockException,
                    UnassignedDestException,
                    UnassignedSourceException
  {
    try
    {
      m_serviceBackend.setCrosspoints(source, dest, levels);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof DisabledLevelException)
      {
        throw (DisabledLevelException)rex;
      }
      else
      if (rex instanceof ExclusionException)
      {
        throw (ExclusionException)rex;
      }
      else
      if (rex instanceof LockException)
      {
        throw (LockException)rex;
      }
      else
      if (rex instanceof UnassignedDestException)
      {
        throw (UnassignedDestException)rex;
      }
      else
      if (rex instanceof UnassignedSourceException)
      {
        throw (UnassignedSourceException)rex;
      }
    }

    final Crosspoint cp = new CrosspointImpl(source, dest, levels);
    Collection batch = new Vector(1);
    batch.add(cp);
    logCrosspointEvents(batch);
  }

  /**
   * Builds one Crosspoint per destination for the event log. For example, dest {4, 5} on levels
   * {1} logs two events, source→4 and source→5. An empty dest array still starts a logging task,
   * which dispatches zero alarms.
   */
  public void setCrosspoints(int source,
                             int[] dest,
                             int[] levels) throws DisabledLevelException,
                                  ExclusionException,
                                  LockException,
                                  UnassignedDestException,
                                  UnassignedSourceException
  {
    try
    {
      m_serviceBackend.setCrosspoints(source, dest, levels);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof DisabledLevelException)
      {
        throw (DisabledLevelException)rex;
      }
      else
      if (rex instanceof ExclusionException)
      {
        throw (ExclusionException)rex;
      }
      else
      if (rex instanceof LockException)
      {
        throw (LockException)rex;
      }
      else
      if (rex instanceof UnassignedDestException)
      {
        throw (UnassignedDestException)rex;
      }
      else
      if (rex instanceof UnassignedSourceException)
      {
        throw (UnassignedSourceException)rex;
      }
    }

    Collection batch = new Vector(dest.length);

    for (int i = 0; i < dest.length; ++i)
    {
      final Crosspoint cp = new CrosspointImpl(source, dest[i], levels);

      batch.add(cp);
    }

    logCrosspointEvents(batch);
  }

  /**
   * The same collection goes to the backend and to the event logger. The logger reads it later on
   * a pool thread, so changes the caller makes to it after this returns can show up in the logged
   * events.
   */
  public void setCrosspoints(final Collection batch) throws DisabledLevelException,
                                                      ExclusionException,
						      LockException,
                                                      UnassignedDestException,
                                                      UnassignedSourceException
  {
    log.debug("setCrosspoints");
    try
    {
      m_serviceBackend.setCrosspoints(batch);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof DisabledLevelException)
      {
        throw (DisabledLevelException)rex;
      }
      else
      if (rex instanceof ExclusionException)
      {
        throw (ExclusionException)rex;
      }
      else
      if (rex instanceof LockException)
      {
        throw (LockException)rex;
      }
      else
      if (rex instanceof UnassignedDestException)
      {
        throw (UnassignedDestException)rex;
      }
      else
      if (rex instanceof UnassignedSourceException)
      {
        throw (UnassignedSourceException)rex;
      }
    }

    logCrosspointEvents(batch);
  }

  /**
   * Same as the single-destination overload, with a lock message and an expiration also passed to
   * the backend; the logged event does not include them.
   */
  public void setCrosspoints(int source,
                             int dest,
                             int[] levels,
                             String lockMessage,
                             Calendar expiration) throws DisabledLevelException,
                                  ExclusionException,
                                  LockException,
                                  UnassignedDestException,
                                  UnassignedSourceException
  {
    log.debug("setCrosspoints - #2");
    try
    {
      m_serviceBackend.setCrosspoints(source, dest, levels, lockMessage, expiration);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof DisabledLevelException)
      {
        throw (DisabledLevelException)rex;
      }
      else
      if (rex instanceof ExclusionException)
      {
        throw (ExclusionException)rex;
      }
      else
      if (rex instanceof LockException)
      {
        throw (LockException)rex;
      }
      else
      if (rex instanceof UnassignedDestException)
      {
        throw (UnassignedDestException)rex;
      }
      else
      if (rex instanceof UnassignedSourceException)
      {
        throw (UnassignedSourceException)rex;
      }
    }

    final Crosspoint cp = new CrosspointImpl(source, dest, levels);
    Collection batch = new Vector(1);
    batch.add(cp);
    logCrosspointEvents(batch);
  }

  /**
   * Reads the nested cause before calling the handler. The rest of the error handling and the
   * per-destination event batch follow the other overloads.
   */
  public void setCrosspoints(final int source,
                             final int[] dest,
                             final int[] levels,
                             final String lockMessage,
                             final Calendar expiration) throws DisabledLevelException,
                                  ExclusionException,
                                  LockException,
                                  UnassignedDestException,
                                  UnassignedSourceException
  {
    log.debug("setCrosspoints - #1");
    try
    {
      m_serviceBackend.setCrosspoints(source, dest, levels, lockMessage, expiration);
    }
    catch (RemoteException ex)
    {
      java.lang.Throwable rex = ex.detail;

      handleException(ex);

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof DisabledLevelException)
      {
        throw (DisabledLevelException)rex;
      }
      else
      if (rex instanceof ExclusionException)
      {
        throw (ExclusionException)rex;
      }
      else
      if (rex instanceof LockException)
      {
        throw (LockException)rex;
      }
      else
      if (rex instanceof UnassignedDestException)
      {
        throw (UnassignedDestException)rex;
      }
      else
      if (rex instanceof UnassignedSourceException)
      {
        throw (UnassignedSourceException)rex;
      }
    }

    Collection batch = new Vector(dest.length);

    for (int i = 0; i < dest.length; ++i)
    {
      final Crosspoint cp = new CrosspointImpl(source, dest[i], levels);
      batch.add(cp);
    }
    logCrosspointEvents(batch);
  }

  /**
   * Batch form with lock arguments; the same collection is logged afterwards, on a pool thread.
   */
  public void setCrosspoints(final Collection batch,
                             final String lockMessage,
                             final Calendar expiration) throws DisabledLevelException,
                                  ExclusionException,
                                  LockException,
                                  UnassignedDestException,
                                  UnassignedSourceException
  {
    log.debug("setCrosspoints");
    try
    {
      m_serviceBackend.setCrosspoints(batch, lockMessage, expiration);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof DisabledLevelException)
      {
        throw (DisabledLevelException)rex;
      }
      else
      if (rex instanceof ExclusionException)
      {
        throw (ExclusionException)rex;
      }
      else
      if (rex instanceof LockException)
      {
        throw (LockException)rex;
      }
      else
      if (rex instanceof UnassignedDestException)
      {
        throw (UnassignedDestException)rex;
      }
      else
      if (rex instanceof UnassignedSourceException)
      {
        throw (UnassignedSourceException)rex;
      }
    }

    logCrosspointEvents(batch);
  }

  /**
   * Probes for PrivilegeManager by name, so that a deployment without it skips the events instead
   * of failing when the task first uses the class. The work runs on the thread pool, so the caller
   * does not wait for alarm dispatch. All events in a batch share one timestamp and one principal,
   * and any failure inside the task, such as a non-Crosspoint element, is only logged.
   */
  private void logCrosspointEvents(final Collection batch)
  {
    //
    // Skip the event when PrivilegeManager is not on the classpath.
    //
    try
    {
      Class.forName("com.briberia.icontrol.security.PrivilegeManager");
    }
    catch (ClassNotFoundException e)
    {
      log.warn("logCrosspointEvent - can't log the crosspoint event because PrivilegeManager was not found");
      return;
    }

    ThreadPool.start(new Runnable()
    {
      public void run()
      {
        try
        {
          Principal user = PrivilegeManager.getInstance().getPrincipal();

          AlarmImpl[] events = new AlarmImpl[batch.size()];
          long now = System.currentTimeMillis();
          int i = 0;

          Iterator iter = batch.iterator();

          while (iter.hasNext())
          {
            Crosspoint crosspoint = (Crosspoint)iter.next();

            // The descriptor is keyed by destination, so every change to the same destination
            // reports under the same event URI whatever the source.
            AlarmDescriptor eventDesc = getCrosspointEventDesc(crosspoint.getDest());
            String text = crosspoint.toString();

            AlarmImpl event = new AlarmImpl(eventDesc, text, now);
            event.setPrincipal(user);
            events[i++] = event;
          }

          GSMAggregator.getInstance().dispatchAlarms(events);
        }
        catch (Exception ex)
        {
          log.error("logCrosspointEvents.<Runnable>.run", ex);
        }
      }
    }, "GSM event for crosspoint change");
  }

  /**
   * Builds one alarm whose text is "Salvo: " plus the name. It uses the same class probe and
   * pool-thread dispatch as logCrosspointEvents, and failures are only logged.
   */
  private void logSalvoEvent(final String salvo)
  {
    //
    // Skip the event when PrivilegeManager is not on the classpath.
    //
    try
    {
      Class.forName("com.briberia.icontrol.security.PrivilegeManager");
    }
    catch (ClassNotFoundException e)
    {
      log.info("logSalvoEvent - can't log the crosspoint event because PrivilegeManager was not found");
      return;
    }

    ThreadPool.start(new Runnable()
    {
      public void run()
      {
        try
        {
          Principal user = PrivilegeManager.getInstance().getPrincipal();

          AlarmImpl[] events = new AlarmImpl[1];
          long now = System.currentTimeMillis();

          AlarmDescriptor eventDesc = getSalvoEventDesc(salvo);
          String text = "Salvo: " + salvo;

          AlarmImpl event = new AlarmImpl(eventDesc, text, now);
          event.setPrincipal(user);
          events[0] = event;

          GSMAggregator.getInstance().dispatchAlarms(events);
        }
        catch (Exception ex)
        {
          log.error("logSalvoEvent.<Runnable>.run", ex);
        }
      }
    }, "GSM event for crosspoint change");
  }

  private AlarmDescriptor getCrosspointEventDesc(final int dst) throws UnsupportedEncodingException,
                                                                       URISyntaxException
  {
    String routerName = URLEncoder.encode(getRouterName(), "UTF-8");

    return new AlarmDescriptorImpl(new URI("event:routerXpoint://" + routerName + "/" + dst),
                                   "Crosspoint event",
                                   new String[]{"Router", getRouterName() + " (" +
                                                getNumberOfSources() + "x" +
                                                getNumberOfDestinations() + ")"},
                                   "Router " +
                                   getNumberOfSources() + "x" +
                                   getNumberOfDestinations(),
                                   URI.create("event:routerXpoint://" + routerName),
                                   2); // TODO Use mnemonic value
  }

  /**
   * Unlike the router name, the salvo name goes into the URI unencoded. A name with characters
   * that are illegal in a URI makes new URI throw URISyntaxException, which the task's catch logs,
   * and no event is sent.
   */
  private AlarmDescriptor getSalvoEventDesc(final String salvo) throws UnsupportedEncodingException,
                                                                       URISyntaxException
  {
    String routerName = URLEncoder.encode(getRouterName(), "UTF-8");

    return new AlarmDescriptorImpl(new URI("event:routerSalvo://" + routerName + "/" + salvo),
                                   "Salvo event",
                                   new String[]{"Router", getRouterName() + " (" +
                                                getNumberOfSources() + "x" +
                                                getNumberOfDestinations() + ")"},
                                   "Router " +
                                   getNumberOfSources() + "x" +
                                   getNumberOfDestinations(),
                                   URI.create("event:routerSalvo://" + routerName),
                                   2); // TODO Use mnemonic value
  }

  /**
   * Locks are not logged as events. A remote failure whose cause is not one of the three declared
   * types ends the method without an exception.
   */
  public void lockCrosspoints(int dest,
                              int[] levels,
                              String lockMessage,
                              Calendar expiration) throws DisabledLevelException,
                                   LockException,
                                   UnassignedDestException
  {
    try
    {
      m_serviceBackend.lockCrosspoints(dest, levels, lockMessage, expiration);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof DisabledLevelException)
      {
        throw (DisabledLevelException)rex;
      }
      else
	  if (rex instanceof LockException)
	  {
		throw (LockException)rex;
	  }
	  else
      if (rex instanceof UnassignedDestException)
	  {
		throw (UnassignedDestException)rex;
      }
    }
  }

  public void lockCrosspoints(int[] dest, int[] levels, String lockMessage, Calendar expiration) throws DisabledLevelException, LockException, UnassignedDestException
  {
    try
    {
      m_serviceBackend.lockCrosspoints(dest, levels, lockMessage, expiration);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof DisabledLevelException)
      {
        throw (DisabledLevelException)rex;
      }
      else
	  if (rex instanceof LockException)
	  {
		throw (LockException)rex;
	  }
	  else
      if (rex instanceof UnassignedDestException)
	  {
		throw (UnassignedDestException)rex;
      }
    }
  }

  /**
   * Only DisabledLevelException and UnassignedDestException causes are rethrown; any other failure
   * reaches only the exception handler.
   */
  public void unlockCrosspoints(int dest,
                                int[] levels) throws DisabledLevelException,
                                     UnassignedDestException
  {
    try
    {
      m_serviceBackend.unlockCrosspoints(dest, levels);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof DisabledLevelException)
      {
        throw (DisabledLevelException)rex;
      }
      else
      if (rex instanceof UnassignedDestException)
	  {
  	    throw (UnassignedDestException)rex;
      }
    }
  }

  public void unlockCrosspoints(int[] dest,
                                int[] levels) throws DisabledLevelException,
                                     UnassignedDestException
  {
    try
    {
      m_serviceBackend.unlockCrosspoints(dest, levels);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof DisabledLevelException)
	  {
	    throw (DisabledLevelException)rex;
      }
      else
      if (rex instanceof UnassignedDestException)
	  {
	     throw (UnassignedDestException)rex;
      }
    }
  }

  /**
   * Returns an iterator over a copy that holds the real locks plus one LockImpl built from each
   * monitoring output, with the monitor's dest, level and comment and a null last argument.
   * Callers therefore see monitors listed as locks as well.
   */
  public synchronized Iterator getLocks()
  {
    Collection tmp = new Vector(m_data.m_locks);

    Iterator iter = m_data.m_monitors.iterator();

    while (iter.hasNext())
    {
      MonitoringOutput mo = (MonitoringOutput)iter.next();
      Lock lock = new LockImpl(mo.getDest(), mo.getLevel(), mo.getComment(), null);
      tmp.add(lock);
    }

    return tmp.iterator();
  }

  /**
   * Filters only the real locks, so monitors built into locks by getLocks do not appear here.
   */
  public synchronized Collection getDestLocks(int dest)
  {
    Collection result = new Vector();

    Iterator iter = m_data.m_locks.iterator();

    while (iter.hasNext())
    {
      final Lock lock = (Lock)iter.next();

      if (lock.getDestId() == dest)
      {
        result.add(lock);
      }
    }

    return result;
  }

  public synchronized Iterator getExclusions()
  {
    Collection tmp = new Vector(m_data.m_exclusions);

    return tmp.iterator();
  }

  /**
   * Returns the first exclusion whose crosspoint has this source and destination, ignoring its
   * levels, or null when none matches.
   */
  public synchronized Exclusion getExclusion(int source, int dest)
  {
    Iterator iter = m_data.m_exclusions.iterator();

    while (iter.hasNext())
    {
      Exclusion ex = (Exclusion)iter.next();

      Crosspoint cp = ex.getCrosspoint();

      if ((cp.getDest() == dest) &&
          (cp.getSource() == source))
      {
        return ex;
      }
    }

    return null;
  }

  /**
   * Only a CrosspointExistsException cause is rethrown; any other remote failure goes only to the
   * handler.
   */
  public void setExclusion(int source,
                           int dest,
                           int[] levels,
                           String comment) throws CrosspointExistsException
  {
    try
    {
      m_serviceBackend.setExclusion(source, dest, levels, comment);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof CrosspointExistsException)
      {
        throw (CrosspointExistsException)rex;
      }
    }
  }

  /**
   * Catches Exception rather than only RemoteException, so every failure here, runtime errors
   * included, goes to the handler and none reaches the caller.
   */
  public void removeExclusion(int source,
                              int dest)
  {
    try
    {
      m_serviceBackend.removeExclusion(source, dest);
    }
    catch (Exception ex)
    {
      handleException(ex);
    }
  }

  /**
   * Iterates over a copy of the categories, whereas getSrcGroupCategories returns an iterator over
   * the live map values.
   */
  public synchronized Iterator getDestGroupCategories()
  {
    Collection tmp = new Vector(m_data.m_dstGroupCategories.values());

    return tmp.iterator();
  }

  public synchronized Iterator getSrcGroupCategories()
  {
    return m_data.m_srcGroupCategories.values().iterator();
  }

  /**
   * A null name selects the category stored under ".". An unknown name returns null rather than an
   * empty iterator.
   */
  public synchronized Iterator getDestGroups(String categoryName)
  {
    if (categoryName == null)
    {
      categoryName = ".";
    }

    Category cat = (Category)m_data.m_dstGroupCategories.get(categoryName);

    if (cat == null)
    {
      return null;
    }

    return cat.getMembers();
  }

  public synchronized Iterator getSrcGroups(String categoryName)
  {
    Category cat = (Category)m_data.m_srcGroupCategories.get(categoryName == null ? "." : categoryName);

    if (cat == null)
    {
      return null;
    }

    return cat.getMembers();
  }

  /**
   * Returns null when either the category or the group is missing; the member is cast to DestGroup
   * without a check.
   */
  public synchronized DestGroup getDestGroup(String categoryName, String groupName)
  {
    if (categoryName == null)
    {
      categoryName = ".";
    }

    Category category = (Category)m_data.m_dstGroupCategories.get(categoryName);

    if (category != null)
    {
      Object member = category.getMember(groupName);

      if (member != null)
      {
        return (DestGroup)member;
      }
    }

    return null;
  }

  public synchronized SrcGroup getSrcGroup(String categoryName, String groupName)
  {
    Category cat = (Category)m_data.m_srcGroupCategories.get(categoryName == null ? "." : categoryName);

    if (cat == null)
    {
      return null;
    }

    Object member = cat.getMember(groupName);

    return (member == null ? null : (SrcGroup)member);
  }

  /**
   * Only a CategoryNotFoundException cause is rethrown. The local category changes when the
   * DestGroupCommand notification arrives.
   */
  public void addDestGroup(String categoryName, DestGroup group) throws CategoryNotFoundException
  {
    try
    {
      m_serviceBackend.addDestGroup(categoryName, group);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof CategoryNotFoundException)
      {
        throw (CategoryNotFoundException)rex;
      }
    }
  }

  public void addSrcGroup(String categoryName, SrcGroup group) throws CategoryNotFoundException
  {
    try
    {
      m_serviceBackend.addSrcGroup(categoryName, group);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof CategoryNotFoundException)
	  {
 	    throw (CategoryNotFoundException)rex;
      }
    }
  }

  public void removeDestGroup(String categoryName, String groupName) throws CategoryNotFoundException
  {
    try
    {
      m_serviceBackend.removeDestGroup(categoryName, groupName);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof CategoryNotFoundException)
  	  {
  	    throw (CategoryNotFoundException)rex;
      }
    }
  }

  public void removeSrcGroup(String categoryName, String groupName) throws CategoryNotFoundException
  {
    try
    {
      m_serviceBackend.removeSrcGroup(categoryName, groupName);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof CategoryNotFoundException)
	  {
	    throw (CategoryNotFoundException)rex;
      }
    }
  }

  /**
   * Iterates over a copy of the salvo categories; unlike the group lookups, a null category name
   * is not mapped to "." here.
   */
  public synchronized Iterator getSalvoCategories()
  {
    return new Vector(m_data.m_salvoCategories.values()).iterator();
  }

  public synchronized Iterator getSalvos(String categoryName)
  {
    Category cat = (Category)m_data.m_salvoCategories.get(categoryName);

    if (cat == null)
    {
      return null;
    }

    return cat.getMembers();
  }

  /**
   * A missing category or salvo gives null. The declared CategoryNotFoundException is never thrown
   * by this body, and it reads m_data without taking the lock.
   */
  public Salvo getSalvo(String categoryName, String salvoName) throws CategoryNotFoundException
  {
    Category cat = (Category)m_data.m_salvoCategories.get(categoryName);

    if (cat == null)
    {
      return null;
    }

    Object member = cat.getMember(salvoName);

    return (member == null ? null : (Salvo)member);
  }

  public void addSalvo(String categoryName, Salvo salvo) throws CategoryNotFoundException
  {
    try
    {
      m_serviceBackend.addSalvo(categoryName, salvo);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof CategoryNotFoundException)
  	  {
  	    throw (CategoryNotFoundException)rex;
      }
    }
  }

  public void removeSalvo(String categoryName,
                          String salvoName) throws CategoryNotFoundException
  {
    try
    {
      m_serviceBackend.removeSalvo(categoryName, salvoName);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof CategoryNotFoundException)
  	  {
   		throw (CategoryNotFoundException)rex;
      }
    }
  }

  /**
   * Returns an iterator over a copy of the monitoring outputs, so later notifications do not
   * disturb the caller's iteration.
   */
  public synchronized Iterator getMonitors()
  {
    return new Vector(m_data.m_monitors).iterator();
  }

  /**
   * Only a LockException cause is rethrown. The local monitor list changes when the MonitorCommand
   * notification arrives.
   */
  public void addMonitor(final MonitoringOutput mo) throws LockException
  {
    try
    {
      m_serviceBackend.addMonitor(mo);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof LockException)
      {
        throw (LockException)rex;
      }
    }
  }

  public void removeMonitor(final MonitoringOutput mo)
  {
    try
    {
      m_serviceBackend.removeMonitor(mo);
    }
    catch (RemoteException ex)
    {
      handleException(ex);
    }
  }

  public void setMonitorCurrentDest(final MonitoringOutput monitor, final int newDest, final int lockId) throws LockException
  {
    try
    {
      m_serviceBackend.setMonitorCurrentDest(monitor, newDest, lockId);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof LockException)
      {
        throw (LockException)rex;
      }
    }
  }

  public void setMonitorSource(final MonitoringOutput monitor, final int newSource, final int lockId) throws LockException
  {
    try
    {
      m_serviceBackend.setMonitorSource(monitor, newSource, lockId);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return;
      }
      else
      if (rex instanceof LockException)
      {
        throw (LockException)rex;
      }
    }
  }

  /**
   * Returns the backend's result. Every remote failure that is not rethrown as LockException gives
   * -1.
   */
  public int setMonitorState(final MonitoringOutput monitor, final int lockId, final boolean doLock) throws LockException
  {
    try
    {
      return m_serviceBackend.setMonitorState(monitor, lockId, doLock);
    }
    catch (RemoteException ex)
    {
      handleException(ex);

      java.lang.Throwable rex = ex.detail;

      if (rex == null)
      {
        return -1;
      }
      else
      if (rex instanceof LockException)
      {
        throw (LockException)rex;
      }

      return -1;
    }
  }

  /**
   * Type 0 marks the level enabled, and every other type marks it disabled; getDeviceStatus reads
   * these flags.
   */
  public synchronized void handleLevelState(final LevelStateCommand cmd)
  {
    m_data.m_levelsState[getLevelOrder(cmd.getLevelId())] = (cmd.getType() == 0);
  }

  /**
   * Sets the source routed to one destination on one level; an unknown level or destination throws
   * ArrayIndexOutOfBoundsException.
   */
  public synchronized void handleCrosspoint(final CrosspointCommand cmd)
  {
    m_data.m_status[getLevelOrder(cmd.getLevel())][cmd.getDest()] = cmd.getSource();
  }

  /**
   * Type 0 adds the lock, and any other type removes it, which depends on the lock's equals
   * matching the stored one.
   */
  public synchronized void handleLock(final LockCommand cmd)
  {
    if (cmd.getType() == 0)
    {
      m_data.m_locks.add(cmd.getLock());
    }
    else
    {
      m_data.m_locks.remove(cmd.getLock());
    }
  }

  public synchronized void handleLevelLabel(final  LevelLabelCommand cmd)
  {
    m_data.m_levelLabels[getLevelOrder(cmd.getLevelId())] = cmd.getLabel();
  }

  /**
   * A null id array replaces the whole level row with the command's array, stored as given.
   * Otherwise ids[i] receives labels[i]; for example, ids {2, 5} with labels {"A", "B"} change
   * only positions 2 and 5. The labels array must be at least as long as the ids.
   */
  public synchronized void handleSourceLabel(final SourceLabelCommand cmd)
  {
    final int[] sources = cmd.getSourceIds();
    final int order = getLevelOrder(cmd.getLevel());

    if (sources == null)
    {
      m_data.m_sourceLabels[order] = cmd.getLabels();
    }
    else
    {
      final String[] labels = m_data.m_sourceLabels[order];
      final String[] newLabels = cmd.getLabels();

      for (int i = 0; i < sources.length; ++i)
      {
        labels[sources[i]] = newLabels[i];
      }
    }
  }

  /**
   * Works the same way as handleSourceLabel, on the destination labels.
   */
  public synchronized void handleDestLabel(final DestLabelCommand cmd)
  {
    final int[] dests = cmd.getDestIds();
    final int order = getLevelOrder(cmd.getLevelId());

    if (dests == null)
    {
      m_data.m_destLabels[order] = cmd.getLabels();
    }
    else
    {
      final String[] labels = m_data.m_destLabels[order];
      final String[] newLabels = cmd.getLabels();

      for (int i = 0; i < dests.length; ++i)
      {
        labels[dests[i]] = newLabels[i];
      }
    }
  }

  /**
   * Changes to a category that is not known locally are ignored. Type 0 adds the group under its
   * name, and any other type removes that name.
   */
  public synchronized void handleDestGroup(final DestGroupCommand cmd)
  {
    DestGroup dg = cmd.getDestGroup();
    String categoryName = cmd.getCategory();

    Category cat = (Category)m_data.m_dstGroupCategories.get(categoryName);

    if (cat != null)
    {
      if (cmd.getType() == 0)
      {
        cat.addMember(dg.getGroupName(), dg);
      }
      else
      {
        cat.removeMember(dg.getGroupName());
      }
    }
  }

  /**
   * Works the same way as handleDestGroup, on the source group categories.
   */
  public synchronized void handleSrcGroup(final SrcGroupCommand cmd)
  {
    SrcGroup sg = cmd.getSrcGroup();
    String categoryName = cmd.getCategory();

    Category cat = (Category)m_data.m_srcGroupCategories.get(categoryName);

    if (cat != null)
    {
      if (cmd.getType() == 0)
      {
        cat.addMember(sg.getGroupName(), sg);
      }
      else
      {
        cat.removeMember(sg.getGroupName());
      }
    }
  }

  /**
   * Type 0 adds the exclusion, and any other type removes the entry equal to it.
   */
  public synchronized void handleExclusion(final ExclusionCommand cmd)
  {
    if (cmd.getType() == 0)
    {
      m_data.m_exclusions.add(cmd.getExclusion());
    }
    else
    {
      m_data.m_exclusions.remove(cmd.getExclusion());
    }
  }

  public synchronized void handleGroupCat(final GroupCatCommand cmd)
  {
    // A SrcGroupCatCommand is a GroupCatCommand too, so the handler table sends it here
    // (ClassWrapper matches subtypes, and one key covers both).
    if (cmd instanceof SrcGroupCatCommand)
    {
      handleSrcGroupCat((SrcGroupCatCommand)cmd);
      return;
    }
    // Adding a category always creates a new, empty CategoryImpl, so adding a name that already
    // exists replaces that category and drops its members.
    if (cmd.getType() == 0)
    {
      m_data.m_dstGroupCategories.put(cmd.getCategoryName(), new CategoryImpl(cmd.getCategoryName()));
    }
    else
    {
      m_data.m_dstGroupCategories.remove(cmd.getCategoryName());
    }
  }

  /**
   * Source categories follow the same rule: adding creates a new empty category, and removing
   * drops it with all its members.
   */
  public synchronized void handleSrcGroupCat(final SrcGroupCatCommand cmd)
  {
    if (cmd.getType() == 0)
    {
      m_data.m_srcGroupCategories.put(cmd.getCategoryName(), new CategoryImpl(cmd.getCategoryName()));
    }
    else
    {
      m_data.m_srcGroupCategories.remove(cmd.getCategoryName());
    }
  }

  /**
   * Type 0 adds and type 1 removes. Any other type removes the equal entry and adds the new one,
   * so a changed monitor replaces its old version.
   */
  public synchronized void handleMonitor(final MonitorCommand cmd)
  {
    switch (cmd.getType())
    {
      case 0 :
        m_data.m_monitors.add(cmd.getMonitoringOutput());
        break;

      case 1 :
        m_data.m_monitors.remove(cmd.getMonitoringOutput());
        break;

      default :
      {
        m_data.m_monitors.remove(cmd.getMonitoringOutput());
        m_data.m_monitors.add(cmd.getMonitoringOutput());
        break;
      }
    }
  }

  /**
   * As with group categories, re-adding an existing name replaces it with an empty category.
   */
  public synchronized void handleSalvoCat(final SalvoCatCommand cmd)
  {
    if (cmd.getType() == 0)
    {
      m_data.m_salvoCategories.put(cmd.getCatName(), new CategoryImpl(cmd.getCatName()));
    }
    else
    {
      m_data.m_salvoCategories.remove(cmd.getCatName());
    }
  }

  /**
   * Here the test is inverted: any non-zero type removes the salvo by name, and type 0 adds it. A
   * salvo for an unknown category is ignored.
   */
  public synchronized void handleSalvo(final SalvoCommand cmd)
  {
    Category cat = (Category)m_data.m_salvoCategories.get(cmd.getCategory());

    if (cat != null)
    {
      if (cmd.getType() != 0)
      {
        cat.removeMember(cmd.getSalvo().getSalvoName());
      }
      else
      {
        cat.addMember(cmd.getSalvo().getSalvoName(), cmd.getSalvo());
      }
    }
  }

  public synchronized void handleDestMap(final DestMapCommand cmd)
  {
    // Not yet implemented
  }

  public synchronized void handleSourceMap(final SourceMapCommand cmd)
  {
    // Not yet implemented
  }

  /**
   * Type 1 removes the view by name, and every other type adds it or replaces the view with the
   * same name.
   */
  public synchronized void handleRouterView(final RouterViewCommand cmd)
  {
    if (cmd.getType() == 1)
    {
      m_data.m_routerViews.remove(cmd.getRouterView().getViewName());
    }
    else
    {
      m_data.m_routerViews.put(cmd.getRouterView().getViewName(), cmd.getRouterView());
    }
  }

  public void addLevel(Level level)
  {
    throw new UnsupportedOperationException("addLevel");
  }

  /**
   * Both lifecycle methods do nothing; updates arrive only through notifications.
   */
  public void stop()
  {
  }

  public void start()
  {
  }

  /**
   * Iterates over the live map values, so a RouterViewCommand handled during the iteration can
   * change what it sees.
   */
  public synchronized Iterator getRouterViews()
  {
    return m_data.m_routerViews.values().iterator();
  }

  /**
   * The view is added locally only when the service sends the RouterViewCommand back.
   */
  public synchronized void addRouterView(RouterView view)
  {
    try
    {
      m_serviceBackend.addRouterView(view);
    }
    catch (RemoteException ex)
    {
      handleException(ex);
    }
  }

  public synchronized void removeRouterView(RouterView view)
  {
    try
    {
      m_serviceBackend.removeRouterView(view);
    }
    catch (RemoteException ex)
    {
      handleException(ex);
    }
  }

  /**
   * A source of -1 in the status matrix means nothing is connected and gives "". Otherwise the
   * label of that source on the same level is returned; for example, status 7 gives
   * sourceLabels[level][7]. Any other bad index becomes a ParameterException that names the
   * destination.
   */
  public String getConnectedLabel(int address, int level) throws ParameterException
  {
    final int index = getLevelIndex(level);

    try
    {
      final int src = m_data.m_status[index][address];

      if (src == -1)
      {
        return "";
      }
      else
      {
        return m_data.m_sourceLabels[index][src];
      }
    }
    catch (ArrayIndexOutOfBoundsException ex)
    {
      throw new ParameterException("Invalid destination number " + address + " for level " + level);
    }
  }

  /**
   * The checked form of getLevelOrder, used by the methods that declare ParameterException.
   */
  private int getLevelIndex(int levelID) throws ParameterException
  {
    int order = getLevelOrder(levelID);

    if (order < 0)
    {
      throw new ParameterException(getParameterErrorMessage(levelID));
    }

    return order;
  }

  /**
   * Lists the valid ids. For example, ids {1, 2, 3} and level 9 give "Invalid specified level of
   * '9', expected one of [1, 2, 3]". With no levels, reading index 0 throws
   * ArrayIndexOutOfBoundsException.
   */
  private String getParameterErrorMessage(final int levelID)
  {
    final StringBuffer error = new StringBuffer("Invalid specified level of '");

    error.append(levelID).append("', expected one of [");
    error.append(m_data.m_levelIds[0]);

    for (int i = 1; i < m_data.m_levelIds.length; ++i)
    {
      error.append(", ").append(m_data.m_levelIds[i]);
    }

    error.append(']');

    return error.toString();
  }

  /**
   * The result has one entry per router destination, and each level's status row must be at least
   * that long. An empty label, "", marks a destination with no source.
   */
  public String[] getConnectedLabels(int level) throws ParameterException
  {
    final String[] data = new String[getNumberOfDestinations()];
    final int index = getLevelIndex(level);

    for (int address = 0; address < data.length; ++address)
    {
      final int src = m_data.m_status[index][address];
      data[address] = (src == -1 ? "" : m_data.m_sourceLabels[index][src]);
    }

    return data;
  }

  /**
   * A failure goes only to the exception handler, so the caller cannot tell whether the setting
   * took effect.
   */
  public void setAutoUpdateLabels(boolean autoUpdate)
  {
    try
    {
      m_serviceBackend.setAutoUpdateLabels(autoUpdate);
    }
    catch (RemoteException ex)
    {
      handleException(ex);
    }
  }

  /**
   * A remote failure returns false, which cannot be told apart from the setting really being off.
   */
  public boolean isAutoUpdateLabels()
  {
    try
    {
      return m_serviceBackend.isAutoUpdateLabels();
    }
    catch (RemoteException ex)
    {
      handleException(ex);
      return false;
    }
  }
}
