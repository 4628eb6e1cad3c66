/*
 * Keeps a client-side copy of one router's state (crosspoint status per level and destination,
 * labels, aliases, locks, exclusions, monitors, groups, salvos and views) and forwards every
 * change request to a remote backend. Notifications arrive in notificationFromTheService as a map
 * keyed by int arrays. A full snapshot replaces m_data. A single change is first applied to the
 * copy by the proxy's own handle methods, then queued and passed to registered listeners by
 * flushCommandsQueue. Dispatch uses a static table from command class to listener Method, built at
 * class load, and a per-instance table from command class to listeners. Requests that carry a
 * command id park a reply listener in a shared map, which a timer prunes. Successful crosspoint
 * changes and salvo takes are also reported as alarm events on a pool thread.
 */
package com.briberia.icontrol.routers.common.proxy;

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
import com.briberia.icontrol.routers.common.UUIDGenerator;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.CrosspointTextMessageCommandFilter;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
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
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceMapCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCatCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommandFilter;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.listeners.DestAliasListener;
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
import com.briberia.icontrol.routers.common.listeners.RouterMessageListener;
import com.briberia.icontrol.routers.common.listeners.RouterViewListener;
import com.briberia.icontrol.routers.common.listeners.SalvoCatListener;
import com.briberia.icontrol.routers.common.listeners.SalvoListener;
import com.briberia.icontrol.routers.common.listeners.SourceAliasListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * The proxy also acts as its own listener: notifications are applied to m_data by invoking its
 * handle methods through the same reflective table used for external listeners. Most accessors
 * dereference m_data directly, so they need the first snapshot to have arrived through
 * handleGlobalChange; before that m_data is null.
 */
public class RouterProxy extends MirandaProxy4 implements RouterProxyInterface
{
    private static final long serialVersionUID = 4626645752546286084L;
    private static final Logger log = Logger.getLogger(RouterProxy.class);
    /**
     * Tag in the first element of a notification key, marking its value as a RouterCommand to
     * apply and forward. The other tags notificationFromTheService recognises are 1000 and 60000.
     */
    public static final int ROUTER = 0xEAC4;
    
    /**
     * Latest router state. handleGlobalChange replaces it as a whole, and the handle methods
     * change it in place, both while holding this proxy's monitor.
     */
    protected ProxyData m_data;
    /**
     * Same object as the inherited backend field, kept under its own type so the remote calls
     * below need no cast.
     */
    protected RouterProxy_RI m_serviceBackend;
    /**
     * Receives the exceptions that handleException would otherwise only log. Every remote setter
     * passes its failure here before rethrowing any checked cause.
     */
    protected ExceptionHandler m_exHandler;
    /**
     * Told once per notification, after flushCommandsQueue has passed on every queued command.
     */
    protected BatchListener m_batchListener;
    /**
     * Transient, so it is not part of the serialized proxy. It is called after each full snapshot,
     * and with a short delay when it is set while data already exists.
     */
    protected transient InitListener m_initListener;
    /**
     * Static table shared by all proxies, mapping a ClassWrapper of a command type to the listener
     * Method that takes it. The static initializer fills it and empties it again if any lookup
     * fails.
     */
    protected static Map s_commandsMap;
    /**
     * Per-instance table mapping a ClassWrapper of a command type to one of two shapes.
     * addListener and addUniqueListener store a List of listeners; the set methods that call put
     * directly store one bare listener object. handleRouterCommand accepts both shapes.
     */
    protected Map m_handlers;

    protected List textMsgListeners = new LinkedList();
    /**
     * Static, so pending command ids and their reply listeners are shared by every proxy in the
     * process. map creates it lazily as a synchronized map.
     */
    protected static Map idTextMessageListeners;
    
    /**
     * Only the proxy whose map call creates the shared map starts this timer; later proxies find
     * the map already present and start none.
     */
    private Timer cmdIdListenerTimeoutTimer = null;
    
    /**
     * Starts the timer that removes from the map the listeners with expired command ids.
     */
    private void startCommandIdTimeoutMonitor()
    {
    	// With timeToLive at 1, the first run is one minute from now and later runs follow every
    	// 60000 ms. Each run drops entries at least 60000 ms old, so an unused entry survives
    	// between one and two minutes. Timer(String) runs its task on a non-daemon thread.
    	int oneMinuteMilliSecs = 60 * 1000; //60s
        // The Calendar turns the first run time into an absolute Date, timeToLive minutes past the
        // current time.
        Calendar today = Calendar.getInstance();
        today.add(Calendar.MINUTE, timeToLive);
    	
    	this.cmdIdListenerTimeoutTimer = new Timer("Router proxy command feedback listener");
    	// The same product of timeToLive and 60000 serves as both the period and the age limit, so
    	// the sweep interval always equals the lifetime.
    	cmdIdListenerTimeoutTimer.schedule(new CommandIdTextListenerTimeoutTask(timeToLive * oneMinuteMilliSecs), today.getTime(), timeToLive * oneMinuteMilliSecs);
    }
    
    /**
     * internal class to check for unused router message listeners
     *
     */
    private class CommandIdTextListenerTimeoutTask extends TimerTask
    {
		/**
		 * Time in ms to keep unused listeners
		 */
    	private long timeToLive;
    	/**
    	 * The caller passes the outer field's minutes already converted to milliseconds.
    	 */
    	public CommandIdTextListenerTimeoutTask(long timeToLive)
    	{
    		this.timeToLive = timeToLive;
    	}
    	
		/**
		 * Works in two passes. Keys of expired entries are collected while holding the map's own
		 * lock, which Collections.synchronizedMap requires for iteration. They are then removed
		 * one by one after the lock is released; each remove locks on its own. Removing through
		 * the map while its iterator is live would make the iterator throw
		 * ConcurrentModificationException.
		 */
		public void run() 
		{
			// The map exists only after the first map call; before that there is nothing to
			// expire.
			if(idTextMessageListeners == null)
				return;
			
			long now = (new java.util.Date()).getTime();
			LinkedList commandIdsToRemove = new LinkedList();
			
			synchronized(idTextMessageListeners)
			{
				Set entries = idTextMessageListeners.entrySet();
		        Iterator iter = entries.iterator();
		        while (iter.hasNext()) 
		        {
		        	Map.Entry entry = (Map.Entry) iter.next();
		        	// Age is measured from the wrapper's timestamp, set at registration. An entry
		        	// exactly timeToLive old counts as expired.
		        	if(now - ((RouterMessageListenerWrapper)entry.getValue()).getTimestamp() >= timeToLive)
		        	{
		        		commandIdsToRemove.add(entry.getKey());
		        	}
		        }
			}
			
			Iterator iter = commandIdsToRemove.iterator();
	        while (iter.hasNext()) 
	        {
	        	String commandId = (String) iter.next();
	        	// If the key is already gone, for example because a new wrapper was mapped and
	        	// then removed, remove does nothing.
	        	idTextMessageListeners.remove(commandId);
	        }
		}

    }
    
    /**
     * Builds the dispatch table once per class load. Each registration looks up a public
     * one-argument method on a listener interface. If any method name or parameter type is
     * missing, the whole table is cleared, so no command of any type is dispatched and
     * handleRouterCommand only logs that the method was not found.
     */
    static
    {	
        s_commandsMap = null;
        idTextMessageListeners = null;
        
        s_commandsMap = new HashMap();
        try
        {
            registerHandler(com.briberia.icontrol.routers.common.commands.CrosspointCommand.class,
                    com.briberia.icontrol.routers.common.listeners.CrosspointListener.class, "handleCrosspoint");
                       
            registerHandler(com.briberia.icontrol.routers.common.commands.LevelStateCommand.class,
                            com.briberia.icontrol.routers.common.listeners.LevelStateListener.class, "handleLevelState");
            
            registerHandler(com.briberia.icontrol.routers.common.commands.LockCommand.class,
                            com.briberia.icontrol.routers.common.listeners.LockListener.class, "handleLock");

            registerHandler(com.briberia.icontrol.routers.common.commands.LevelLabelCommand.class,
                            com.briberia.icontrol.routers.common.listeners.LevelLabelListener.class, "handleLevelLabel");
            
            registerHandler(SourceLabelCommand.class, SourceLabelListener.class, "handleSourceLabel");
            // Collection.class is registered four times, but the table holds one Method per key.
            // Which of the four methods a Collection command reaches depends on how ClassWrapper
            // keys for the same class compare; when they are equal, the last put wins.
            registerHandler(Collection.class, SourceLabelListener.class, "handleSourceLabel");
            registerHandler(DestLabelCommand.class, DestLabelListener.class, "handleDestLabel");
            registerHandler(Collection.class, DestLabelListener.class, "handleDestLabel");
            
            registerHandler(SourceAliasCommand.class, SourceAliasListener.class, "handleSourceAlias");
            registerHandler(Collection.class, SourceAliasListener.class, "handleSourceAlias");
            registerHandler(DestAliasCommand.class, DestAliasListener.class, "handleDestAlias");
            registerHandler(Collection.class, DestAliasListener.class, "handleDestAlias");
            
            registerHandler(com.briberia.icontrol.routers.common.commands.DestGroupCommand.class,
                            com.briberia.icontrol.routers.common.listeners.DestGroupListener.class, "handleDestGroup");
            
            registerHandler(com.briberia.icontrol.routers.common.commands.ExclusionCommand.class,
                            com.briberia.icontrol.routers.common.listeners.ExclusionListener.class, "handleExclusion");
            
            registerHandler(com.briberia.icontrol.routers.common.commands.GroupCatCommand.class,
                            com.briberia.icontrol.routers.common.listeners.GroupCatListner.class, "handleGroupCat");                

            registerHandler(com.briberia.icontrol.routers.common.commands.MonitorCommand.class,
                            com.briberia.icontrol.routers.common.listeners.MonitorListener.class, "handleMonitor");
            
            registerHandler(com.briberia.icontrol.routers.common.commands.SalvoCatCommand.class,
                            com.briberia.icontrol.routers.common.listeners.SalvoCatListener.class, "handleSalvoCat");
            
            registerHandler(com.briberia.icontrol.routers.common.commands.SalvoCommand.class,
                            com.briberia.icontrol.routers.common.listeners.SalvoListener.class, "handleSalvo");
            
            registerHandler(com.briberia.icontrol.routers.common.commands.DestMapCommand.class,
                            com.briberia.icontrol.routers.common.listeners.DestMapListener.class, "handleDestMap");
            
            registerHandler(com.briberia.icontrol.routers.common.commands.SourceMapCommand.class,
                            com.briberia.icontrol.routers.common.listeners.SourceMapListener.class, "handleSourceMap");
            
            registerHandler(com.briberia.icontrol.routers.common.commands.RouterViewCommand.class,
                            com.briberia.icontrol.routers.common.listeners.RouterViewListener.class, "handleRouterView");
            
            registerHandler(com.briberia.icontrol.routers.common.commands.SrcGroupCommand.class,
                            com.briberia.icontrol.routers.common.listeners.SrcGroupListener.class, "handleSrcGroup");
            
            registerHandler(com.briberia.icontrol.routers.common.commands.TextMessageCommand.class,
                    com.briberia.icontrol.routers.common.listeners.TextMessageCommandListener.class, "handleTextMessageCommand");
            
        }
        catch(NoSuchMethodException e)
        {
            log.error("<clinit>", e);
            s_commandsMap.clear();
        }
        
    }

    /**
     * getMethod finds only public methods, inherited ones included, whose single parameter type is
     * exactly commandClass. The Method is later invoked on arbitrary listener objects, so each
     * object must implement handlerClass, otherwise invoke throws IllegalArgumentException.
     */
    private static void registerHandler(Class commandClass, Class handlerClass, String methodName)
        throws NoSuchMethodException
    {
    	if(log.isDebugEnabled())
    		log.debug("registerHandler - "+commandClass+" "+handlerClass+" "+methodName);
        final Class paramTypes[] = {
            commandClass
        };
        Method method = handlerClass.getMethod(methodName, paramTypes);
        s_commandsMap.put(new ClassWrapper(commandClass), method);
    }

    /**
     * The proxy holds no router data until the first snapshot reaches handleGlobalChange. Until
     * then, accessors that read m_data cannot be used.
     */
    public RouterProxy(RouterProxy_RI abackend)
    {
        m_data = null;
        m_serviceBackend = null;
        m_exHandler = null;
        m_batchListener = null;
        m_initListener = null;
        m_handlers = null;

        // The inherited backend and m_serviceBackend point to the same remote object.
        backend = abackend;
        m_serviceBackend = abackend;
        m_handlers = new HashMap();
    }

    /**
     * Puts the listener at the front of the dest label list. addUniqueListener explains how
     * repeated calls and null behave; the source label, level state, crosspoint and text message
     * setters work the same way.
     */
    public synchronized void setDestLabelListener(DestLabelListener listener)
    {
        addUniqueListener(com.briberia.icontrol.routers.common.commands.DestLabelCommand.class, listener);
    }
    
    public synchronized void addDestLabelListener(DestLabelListener listener)
    {
    	addListener(com.briberia.icontrol.routers.common.commands.DestLabelCommand.class, listener);
    }

    public synchronized void setSourceLabelListener(SourceLabelListener listener)
    {
        addUniqueListener(com.briberia.icontrol.routers.common.commands.SourceLabelCommand.class, listener);
    }
    
    public synchronized void addSourceLabelListener(SourceLabelListener listener)
    {
        addListener(com.briberia.icontrol.routers.common.commands.SourceLabelCommand.class, listener);
    }

    /**
     * Unlike the neighbouring setters, this replaces the whole map entry with the bare listener,
     * discarding any list built by addLevelLabelListener. handleRouterCommand then calls only this
     * one object for level label commands.
     */
    public synchronized void setLevelLabelListener(LevelLabelListener listener)
    {    
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.LevelLabelCommand.class), listener);
    }

    public synchronized void setLevelListener(LevelStateListener listener)
    {
    	addUniqueListener(com.briberia.icontrol.routers.common.commands.LevelStateCommand.class, listener);
    }
    
    public void addLevelListener(LevelStateListener listener)
    {
      addListener(LevelStateCommand.class, listener);
    }
    
    public void removeLevelListener(LevelStateListener listener)
    {
        removeListener(LevelStateCommand.class, listener);
    }

    
    /**
     * A RouterListener is handed to four setters, so it receives dest label, source label, level
     * label and level state commands. Three of the setters insert at the front of a list; the
     * level label one replaces the entry.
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
        addUniqueListener(com.briberia.icontrol.routers.common.commands.CrosspointCommand.class, listener);
    }
    public synchronized void addCrosspointListener(CrosspointListener listener)
    {
    	addListener(com.briberia.icontrol.routers.common.commands.CrosspointCommand.class, listener);
    }   
    
    public synchronized void setTextMessageListener(TextMessageCommandListener listener)
    {
    	addUniqueListener(com.briberia.icontrol.routers.common.commands.TextMessageCommand.class, listener);
    }
        
    /**
     * Returns true only when commandID already had an entry, which the new wrapper then replaces.
     * A null id or listener leaves the map untouched and returns false. The first successful call
     * creates the shared map and, when useInternalTimeoutMonitor is set, starts this proxy's
     * expiry timer.
     */
    private boolean map(String commandID, RouterMessageListenerWrapper messageListener)
    {
        boolean mapped = false;
        if((commandID != null) && (messageListener != null))
        {
        	if(idTextMessageListeners==null)
        	{
        		idTextMessageListeners = Collections.synchronizedMap(new HashMap());
        		if(useInternalTimeoutMonitor)
        			startCommandIdTimeoutMonitor();
        	}
                        	
            // Checked before the put, since afterwards the key is always present.
            mapped = idTextMessageListeners.containsKey(commandID) && (messageListener != null);
            idTextMessageListeners.put(commandID, messageListener);
        }
        return mapped;
    }
    
    /**
     * Appends, so listeners are called in the order they were added. Adding the same object twice
     * stores it twice, and it is then called twice per command. The list for a command type is
     * created on first use.
     */
    private synchronized void addListener(Class commandClass, Object listener)
    {
        List listeners = (List) m_handlers.get(new ClassWrapper(commandClass));
        
        if(listeners == null)
        {
            listeners = new ArrayList();
            m_handlers.put(new ClassWrapper(commandClass), listeners);            
        }
        
        listeners.add(listener);            
    }
    
    /**
     * List.remove takes out only the first equal element, so a listener added twice stays
     * registered once. An unknown command type or an absent listener is ignored.
     */
    private synchronized void removeListener(Class commandClass, Object listener)
    {
        List listeners = (List) m_handlers.get(new ClassWrapper(commandClass));
        
        if(listeners != null)
        	listeners.remove(listener);
    }
    
    /**
     * A non-null listener is inserted at index 0 without removing earlier entries, so each set
     * call adds one more listener that is called first. Null removes whatever is at the front, and
     * does nothing on an empty list. Example: [A], then set(B) gives [B, A], then set(null) gives
     * [A].
     */
    private synchronized void addUniqueListener(Class listenerClass, Object listener)
    {
    	List listeners = (List) m_handlers.get(new ClassWrapper(listenerClass));
    
    	if(listeners == null)
    	{
    		listeners = new ArrayList();
    		m_handlers.put(new ClassWrapper(listenerClass), listeners);
    	}

    	if(listener != null)
    	{
    		listeners.add(0, listener);
    	}
    	else if(listeners.size() > 0)
    	{
    		listeners.remove(0);
    	}
    }

    /**
     * Replaces the whole entry for its command type with one listener, like setLevelLabelListener.
     * The set methods from here down to setSrcGroupListener all do the same.
     */
    public synchronized void setLockListener(LockListener listener)
    {    	
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.LockCommand.class), listener);
    }

    public synchronized void setMonitorListener(MonitorListener listener)
    {    	
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.MonitorCommand.class), listener);
    }

    public synchronized void setExclusionListener(ExclusionListener listener)
    {
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.ExclusionCommand.class), listener);
    }

    public synchronized void setSalvoListener(SalvoListener listener)
    {    	
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.SalvoCommand.class), listener);
    }

    public synchronized void setGroupCatListener(GroupCatListner listener)    
    {    	
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.GroupCatCommand.class), listener);
    }

    public synchronized void setSalvoCatListener(SalvoCatListener listener)
    {    	
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.SalvoCatCommand.class), listener);
    }

    public synchronized void setDestGroupListener(DestGroupListener listener)
    {
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.DestGroupCommand.class), listener);
    }

    public synchronized void setDestMapListener(DestMapListener listener)
    {
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.DestMapCommand.class), listener);
    }

    public synchronized void setSourceMapListener(SourceMapListener listener)
    {
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.SourceMapCommand.class), listener);
    }

    public synchronized void setRouterViewListener(RouterViewListener listener)
    {
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.RouterViewCommand.class), listener);
    }

    public synchronized void setSrcGroupListener(SrcGroupListener listener)
    {
        m_handlers.put(new ClassWrapper(com.briberia.icontrol.routers.common.commands.SrcGroupCommand.class), listener);
    }
    
    /**
     * Text messages go to the proxy itself, not to the given listener. handleTextMessageCommand
     * then routes each reply to the listener stored under its command id. The given listener
     * receives every other command type, partly by front insertion and partly by whole-entry
     * replacement.
     */
    public synchronized void setLogicalRouterListener(LogicalRouterListener listener)
    {
    	setRouterListener(listener);
    	setCrosspointListener(listener);
    	setTextMessageListener(this);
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
     * When data is already present, the callback runs on a new thread after about 100 ms, so it
     * never runs inside this synchronized setter. Without data, the call is left to
     * handleGlobalChange. The thread reads m_initListener when it wakes, so a listener set or
     * cleared during the delay is the one used.
     */
    public synchronized void setInitListener(InitListener listener)
    {
        m_initListener = listener;
        if(m_data != null)
        {
            Runnable delayer = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        Thread.sleep(100L);
                    }
                    catch(InterruptedException ex) { }
                    if(m_initListener != null)
                        m_initListener.handleInit(RouterProxy.this);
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
     * With no handler set, failures are only logged, and callers continue with their fallback
     * return values such as -1, null or false.
     */
    protected void handleException(Throwable ex)
    {
        if(m_exHandler != null)
            m_exHandler.handleException(ex);
        else
            log.error("handleException", ex);
    }

    /**
     * The new snapshot is stored under the lock, but the init listener is called outside it, so
     * other threads can read the new data while the listener runs.
     */
    protected void handleGlobalChange(ProxyData value)
    {
        log.info("handleGlobalChange - Got data");
        
        synchronized(this)
        {
            m_data = value;
        }
        if(m_initListener != null)
            m_initListener.handleInit(this);
    }

    /**
     * Chooses the Method by the command's runtime class and invokes it with the command as its
     * only argument, either on the handler or on each element when the handler is a Collection.
     * Any failure goes to handleException, including an InvocationTargetException wrapping a
     * listener's own exception. Because the loop sits inside the try, listeners after a failing
     * one miss that command.
     */
    protected void handleRouterCommand(Object handler, RouterCommand cmd)
    {
    	if(log.isDebugEnabled())
    		log.debug("handleRouterCommand - "+cmd);
    		
        Method method = null;
        synchronized(this)
        {
            // A miss here means the command's runtime class was never registered, or the table was
            // cleared at class load.
            method = (Method)s_commandsMap.get(new ClassWrapper(cmd.getClass()));
        }
        if(method != null)
        {
            try
            {
                Object params[] = {
                    cmd
                };
                
                if(handler instanceof Collection)
                {
                    Collection handlers = (Collection) handler;
                    Iterator handlersIter = handlers.iterator();
                    while(handlersIter.hasNext()) 
                    {
                        method.invoke(handlersIter.next(), params);
                    }
                    
                }
                else
                	method.invoke(handler, params);
            }
            catch(Exception e)
            {
                handleException(e);
            }
        } else
        {
            
        	log.info("handleRouterCommand - Method not found");
        }
    }

    /**
     * Each queued command goes to the listeners registered for its runtime class; commands without
     * an entry are skipped with a debug log. The batch listener is told once at the end, even when
     * the buffer is empty, as it is after a full snapshot.
     */
    protected void flushCommandsQueue(Collection commandBuffer)
    {
        Iterator iter = commandBuffer.iterator();
        while(iter.hasNext()) 
        {
            RouterCommand command = (RouterCommand)iter.next();
            Object handler = m_handlers.get(new ClassWrapper(command.getClass()));
            if(handler != null)
            {
                handleRouterCommand(handler, command);
            } else
            {
            	if(log.isDebugEnabled())
            		log.debug("flushCommandsQueue - Handler not found for "+command.getClass().getName());
            }
        }
        if(m_batchListener != null)
            m_batchListener.handleBatchComplete();
    }

    /**
     * The first element of each int-array key says how to read the value. Arrays use identity for
     * equals and hashCode, so parameters.get needs the same array object the iterator returned.
     * HashMap also yields the entries in no particular order.
     */
    protected void notificationFromTheService(HashMap parameters)
    {
    	if(log.isDebugEnabled())
    		log.debug("notificationFromTheService - got params "+parameters.keySet().size());
    		
        Collection commandBuffer = new LinkedList();
        for(Iterator iter = parameters.keySet().iterator(); iter.hasNext();)
        {
            int key[] = (int[])iter.next();
            Object value = parameters.get(key);
            // Clearing the buffer drops commands queued from entries iterated earlier in the same
            // notification. Listeners then get only the entries that follow, plus the
            // batch-complete call.
            if(key[0] == 1000)
            {
                log.info("notificationFromTheService - got all data");
                commandBuffer.clear();
                handleGlobalChange((ProxyData)value);
                continue;
            }
            // This branch takes a four-element key whose first element is 60000 and whose second
            // matches the constant tested here. Element 2 is the level, element 3 is the
            // destination, and the value is the new source as an Integer.
            if(key[0] == 60000 && key.length == 4 && key[1] == 0xc446)
            {
                int level = key[2];
                int dest = key[3];
                // The old source must be read before handleCrosspoint overwrites m_status. The
                // first queued command carries it together with the extra argument 1, and the
                // second carries the new source, so listeners see the old and the new connection
                // in that order. Example: level 2, destination 7 switching from source 3 to 5
                // queues (3, 7, 2, 1) and then (5, 7, 2).
                int oldSource = m_data.m_status[getLevelOrder(level)][dest];
                CrosspointCommandImpl cp = new CrosspointCommandImpl(oldSource, dest, level, 1);
                commandBuffer.add(cp);
                cp = new CrosspointCommandImpl(((Integer)value).intValue(), dest, level);
                handleCrosspoint(cp);
                commandBuffer.add(cp);
                continue;
            }
            // The proxy first applies the command to m_data through its own handle method and only
            // then queues it, so external listeners read state that already reflects the change.
            if(key[0] == com.briberia.icontrol.routers.common.proxy.RouterProxy.ROUTER)
            {
                handleRouterCommand(this, (RouterCommand)value);
                commandBuffer.add(value);
            }
        }

        // Listeners are called once the whole map has been processed, never per entry.
        flushCommandsQueue(commandBuffer);
    }

    public Object getAdmin() throws RemoteException
    {
            return m_serviceBackend.getAdmin();
    }

    /**
     * Returns "ERROR" as soon as any level is disabled, otherwise "OK", including when there are
     * no levels.
     */
    public synchronized String getDeviceStatus()
    {
        for(int i = 0; i < m_data.m_levelsState.length; i++)
            if(!m_data.m_levelsState[i])
                return "ERROR";

        return "OK";
    }

    public String getError(int parm1, int parm2) throws ParameterException
    {
            return null;
    }

    public String getWarning(int parm1, int parm2) throws ParameterException
    {
            return null;
    }

    /**
     * Maps a level id to its row in the per-level arrays by linear search, returning -1 if the id
     * is absent. Example: with m_levelIds {5, 7, 9}, level 7 gives 1 and level 8 gives -1. Callers
     * that index with -1 throw ArrayIndexOutOfBoundsException, while getLevelIndex turns -1 into a
     * ParameterException.
     */
    private synchronized int getLevelOrder(int levelId)
    {
        for(int i = 0; i < m_data.m_levelIds.length; i++)
            if(m_data.m_levelIds[i] == levelId)
                return i;

        return -1;
    }

    /**
     * Only reorders the arguments for setCrosspoints, which takes the source first and the levels
     * last.
     */
    public void connectCrossPoint(int[] levelIDs, int source, int destination[]) throws RemoteException, ParameterException
    {
        setCrosspoints(source, destination, levelIDs);
    }
    
    /**
     * A fresh id ties the request to the text messages it causes. The wrapper is stored before the
     * request goes out, so a reply that arrives before setCrosspoints returns still finds it. The
     * filter holds the source and destinations, and handleTextMessageCommand passes each matching
     * reply to the filter's notifyListener together with the listener.
     */
    public void connectCrossPoint(int[] levelIDs, int source, int destination[], RouterMessageListener textMessageListener) throws RemoteException, ParameterException
    {        
        String commandID = UUIDGenerator.getUUID();
        map(commandID, new RouterMessageListenerWrapper(textMessageListener, new CrosspointTextMessageCommandFilter(source, destination)));
        setCrosspoints(source, destination, levelIDs, commandID);
    }    

    

    public int[][] getAllCrossPointsStatus()
    {
        return getAllCrosspointsStatus();
    }

    public int[] getConnectedDestinations(int level, int source) throws ParameterException
    {
            throw new UnsupportedOperationException("getConnectedDestinations");
    }

    /**
     * m_status is indexed as [level row][destination] and holds a source number; getConnectedLabel
     * treats -1 as no source. Unknown levels and out-of-range destinations both become
     * ParameterException.
     */
    public synchronized int getConnectedSource(int level, int destination) throws ParameterException
    {
        int index = getLevelIndex(level);
        try
        {
            int status = m_data.m_status[index][destination];
            return status;
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            throw new ParameterException("Invalid destination number " + destination + " for level " + level);
        }
    }
    
    /**
     * m_previousStatus holds the last real source a destination had before its current one, as
     * maintained by handleCrosspoint.
     */
    public synchronized int getPreviousSource(int level, int destination) throws ParameterException
    {
        int status = -1;
    	int index = getLevelIndex(level);
        try
        {
            status = m_data.m_previousStatus[index][destination];
            return status;
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            throw new ParameterException("Invalid destination number " + destination + " for level " + level);
        }
    }

    public String getDestinationLabel(int levelID, int index)
    {
        return getDestLabel(levelID, index);
    }
    
    public void setDestinationLabel(int level, int index, String label)
    {
        setDestLabel(level, index, label);
    }

    public String[][] getDestinationLabels()
    {
        return getDestLabels();
    }

    /**
     * Returns m_data's own array without copying, so changes made through it alter the cached
     * aliases; getSourceAlias works the same way.
     */
    public String[][][] getDestinationAlias()
    {
    	return this.m_data.m_destAliasLabels;
    }
    
    public String[] getDestinationLabels(int levelID) throws ParameterException
    {
        return getDestLabels(levelID);
    }

    /**
     * getLevelIndex already rejects unknown levels, so the catch only fires when the labels array
     * is shorter than the level list.
     */
    public synchronized String getLevelLabel(int levelID) throws ParameterException
    {
        int levelIndex = getLevelIndex(levelID);
        try
        {
            String label = m_data.m_levelLabels[levelIndex];
            return label;
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            throw new ParameterException(getParameterErrorMessage(levelID));
        }
    }

    /**
     * A shallow clone is enough because the elements are Strings.
     */
    public synchronized String[] getLevelLabels()
    {
        return m_data.m_levelLabels.clone();
    }

    /**
     * Every level gets the same row, [sources, destinations]. For example, 3 levels on a 32 by 16
     * router give {{32,16},{32,16},{32,16}}.
     */
    public synchronized int[][] getMatrixLayout()
    {
        int result[][] = new int[m_data.m_levelIds.length][2];
        int sources = getNumberOfSources();
        int dests = getNumberOfDestinations();
        for(int i = 0; i < result.length; i++)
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
     * Two separate try blocks keep an unknown level apart from a bad source index. For a level
     * with 16 labels, index 20 gives "Invalid source index 20; valid values are between 0 and 15".
     */
    public synchronized String getSourceLabel(int levelID, int sourceIndex) throws ParameterException
    {
    	int levelIndex = getLevelIndex(levelID);

        String levelLabels[];
        try
        {
            levelLabels = m_data.m_sourceLabels[levelIndex];
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            throw new ParameterException(getParameterErrorMessage(levelID));
        }
        try
        {
            return levelLabels[sourceIndex];
        }
        catch(ArrayIndexOutOfBoundsException xcpt)
        {
            throw new ParameterException((new StringBuilder()).append("Invalid source index ").append(sourceIndex).append("; valid values are between 0 and ").append(levelLabels.length - 1).toString());
        }
    }

    /**
     * Copies each row, so callers cannot change the cached labels through the result.
     */
    public synchronized String[][] getSourceLabels()
    {
        String result[][] = new String[m_data.m_sourceLabels.length][];
        for(int i = 0; i < result.length; i++)
            result[i] = m_data.m_sourceLabels[i].clone();

        return result;
    }

    public String[][][] getSourceAlias()
    {
    	return m_data.m_sourceAliasLabels;
    }
    
    /**
     * Rejects unknown levels with ParameterException, then returns a copy of that level's row.
     */
    public synchronized String[] getSourceLabels(int levelID) throws ParameterException
    {
        int levelIndex = getLevelIndex(levelID);
        return m_data.m_sourceLabels[levelIndex].clone();
    }

    /**
     * Indexes with getLevelOrder directly, so an unknown level or a destination out of range
     * throws ArrayIndexOutOfBoundsException instead of ParameterException.
     */
    public synchronized boolean testCrossPointConnection(int levelID, int source, int destination) throws ParameterException
    {
        return m_data.m_status[getLevelOrder(levelID)][destination] == source;
    }

    public synchronized int getRouterId()
    {
        return m_data.m_routerId;
    }

    /**
     * m_data.m_routerId is not changed here; the new value only shows up with a later snapshot
     * from the service. setRouterName works the same way.
     */
    public void setRouterId(int id)
    {
        try
        {
            m_serviceBackend.setRouterId(id);
        }
        catch(RemoteException e)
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
        catch(RemoteException e)
        {
            handleException(e);
        }
    }

    /**
     * Returns one source per level, in m_levelIds order, for the given destination. A destination
     * out of range throws ArrayIndexOutOfBoundsException.
     */
    public synchronized int[] getCrosspointStatus(int dest)
    {
        int result[] = new int[m_data.m_levelIds.length];
        for(int i = 0; i < result.length; i++)
            result[i] = m_data.m_status[i][dest];

        return result;
    }

    /**
     * Clones row by row, so the result does not follow later updates.
     * getAllCrosspointsPreviousStatus does the same for previous sources.
     */
    public synchronized int[][] getAllCrosspointsStatus()
    {    	
    	if(m_data == null)
    	{
    		log.debug("getAllCrosspointsStatus - m_data is null");
    	}
    	if(m_data.m_status == null)
    	{
    		log.debug("getAllCrosspointsStatus - m_data.m_status is null");
    	}
         	
        int result[][] = new int[m_data.m_status.length][];
        for(int i = 0; i < m_data.m_status.length; i++)
            result[i] = m_data.m_status[i].clone();

        return result;
    }
    
    public synchronized int[][] getAllCrosspointsPreviousStatus()
    {    	
    	if(m_data == null)
    	{
    		log.debug("getAllCrosspointsPreviousStatus - m_data is null");
    	}
    	if(m_data.m_previousStatus == null)
    	{
    		log.debug("getAllCrosspointsPreviousStatus - m_data.m_previousStatus is null");
    	}
         	
        int result[][] = new int[m_data.m_previousStatus.length][];
        for(int i = 0; i < m_data.m_previousStatus.length; i++)
            result[i] = m_data.m_previousStatus[i].clone();

        return result;
    }

    public void dispatchCommands(Iterator commands)
    {
            throw new UnsupportedOperationException("dispatchCommands");
    }

    public void updateRouterState(Iterator levels)
    {
            throw new UnsupportedOperationException("updateRouterState");
    }

    public synchronized int getNumberOfDestinations()
    {
        return m_data.m_nbDestinations;
    }

    public synchronized int[] getLevelIds()
    {
        return m_data.m_levelIds.clone();
    }

    /**
     * Returns -1 when the remote call fails; the exception has already gone to handleException.
     */
    public int getFreeSourceId(int levelId, int dest)
    {
        try
        {
            return m_serviceBackend.getFreeSourceId(levelId, dest);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
        }
        return -1;
    }

    /**
     * Returns null when the remote call fails; getDestAliases does the same.
     */
    public String[] getSrcAliases(int levelId, int src)
    {
        try
        {
            return m_serviceBackend.getSrcAliases(levelId, src);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
        }
        return null;
    }

    public String[] getDestAliases(int levelId, int src)
    {
        try
        {
            return m_serviceBackend.getDestAliases(levelId, src);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
        }
        return null;
    }

    public int[] getLevels()
    {
        return getLevelIds();
    }

    public void setSourceLabels(int level, String labels[])
    {
        try
        {
            m_serviceBackend.setSourceLabels(level, labels);
        }
        catch(RemoteException ex)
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
        catch(RemoteException ex)
        {
            handleException(ex);
        }
    }

    public synchronized String[][] getDestLabels()
    {
        String result[][] = new String[m_data.m_destLabels.length][];
        for(int i = 0; i < result.length; i++)
            result[i] = m_data.m_destLabels[i].clone();

        return result;
    }

    /**
     * Returns a copy of one level's labels. An unknown level throws
     * ArrayIndexOutOfBoundsException, as getDestLabel does.
     */
    public synchronized String[] getDestLabels(int level)
    {
        return m_data.m_destLabels[getLevelOrder(level)].clone();
    }

    public void setDestLabels(int level, String label[])
    {
        try
        {
            m_serviceBackend.setDestLabels(level, label);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
        }
    }

    public synchronized String getDestLabel(int levelID, int dest)
    {
        return m_data.m_destLabels[getLevelOrder(levelID)][dest];
    }

    public void setDestLabel(int level, int dest, String label)
    {
        try
        {
            m_serviceBackend.setDestLabel(level, dest, label);
        }
        catch(RemoteException ex)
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
        catch(RemoteException ex)
        {
            handleException(ex);
        }
    }

    public synchronized boolean[] getLevelsState()
    {
        return m_data.m_levelsState.clone();
    }

    /**
     * Reflects the last level state command or snapshot. Unknown levels throw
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
        catch(RemoteException ex)
        {
            handleException(ex);
        }
    }

    /**
     * A remote failure first goes to handleException. The cause carried in RemoteException.detail
     * is then rethrown if it is one of the declared checked types. With no cause, or any other
     * cause, the method returns quietly and skips logSalvoEvent, which runs only after the backend
     * call returns normally. Every backend setter below that declares checked exceptions unwraps
     * failures the same way.
     */
    public void takeSalvo(String category, String salvoName, boolean lock, Calendar expiration) throws 
            SalvoNotFoundException, CategoryNotFoundException, DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
    {
        try
        {
            m_serviceBackend.takeSalvo(category, salvoName, lock, expiration);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof SalvoNotFoundException)
                throw (SalvoNotFoundException)rex;
            if(rex instanceof CategoryNotFoundException)
                throw (CategoryNotFoundException)rex;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof ExclusionException)
                throw (ExclusionException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
            if(rex instanceof UnassignedSourceException)
                throw (UnassignedSourceException)rex;
        }
        
        // The event is built and sent on a pool thread; this call does not wait for it.
        logSalvoEvent(salvoName);
            
    }

    public synchronized int getNumberOfSources()
    {
        return m_data.m_nbSources;
    }

    public void setNumberOfSources(int number)
    {
            throw new UnsupportedOperationException("setNumberOfSources");
    }

    public void setNumberOfDestinations(int number)
    {
            throw new UnsupportedOperationException("setNumberOfDestinations");
    }

    /**
     * The logged event describes the requested connection, not state read back. m_data changes
     * only when the service sends a notification.
     */
    public void setCrosspoints(int source, int dest, int[] levelIDs) throws DisabledLevelException, ExclusionException, LockException, 
            UnassignedDestException, UnassignedSourceException
    {
        try
        {
            m_serviceBackend.setCrosspoints(source, dest, levelIDs);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof ExclusionException)
                throw (ExclusionException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
            if(rex instanceof UnassignedSourceException)
                throw (UnassignedSourceException)rex;
        }
        
        // Creating an event
        Crosspoint cp = new CrosspointImpl(source, dest, levelIDs);
        // A single destination gives one alarm.
        Collection batch = Collections.singleton(cp);
        logCrosspointEvents(batch);
    }

    /**
     * Builds one alarm per destination, all sharing the source and level list. Example: source 4
     * to destinations {1, 2} logs two events, 4 to 1 and 4 to 2.
     */
    public void setCrosspoints(int source, int dest[], int levelIDs[]) throws  DisabledLevelException, ExclusionException, LockException, 
            UnassignedDestException, UnassignedSourceException
    {
        try
        {
            m_serviceBackend.setCrosspoints(source, dest, levelIDs);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof ExclusionException)
                throw (ExclusionException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
            if(rex instanceof UnassignedSourceException)
                throw (UnassignedSourceException)rex;
        }
        
        // Creating an event
        Collection batch = new ArrayList(dest.length);
        for(int i=0; i<dest.length; i++) 
        {
            Crosspoint cp = new CrosspointImpl(source, dest[i], levelIDs);
            batch.add(cp);
        }
        logCrosspointEvents(batch);
    }
    
    /**
     * The id is passed to the backend with the request. This overload registers no listener in the
     * shared map itself; connectCrossPoint does that before calling the array form.
     */
    public void setCrosspoints(int source, int dest, int[] levelIDs, String listenerID) throws DisabledLevelException, ExclusionException, LockException, 
        UnassignedDestException, UnassignedSourceException
    {
    	try
        {
            m_serviceBackend.setCrosspoints(source, dest, levelIDs, listenerID);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof ExclusionException)
                throw (ExclusionException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
            if(rex instanceof UnassignedSourceException)
                throw (UnassignedSourceException)rex;
        }
        
        // Creating an event
        Crosspoint cp = new CrosspointImpl(source, dest, levelIDs);
        Collection batch = Collections.singleton(cp);
        logCrosspointEvents(batch);

    }
    
    /**
     * connectCrossPoint's listener path ends here after the id has been mapped.
     */
    public void setCrosspoints(int source, int[] dest, int[] levelIDs, String commandID) throws DisabledLevelException, ExclusionException, LockException, 
        UnassignedDestException, UnassignedSourceException
    {
    	try
        {
            m_serviceBackend.setCrosspoints(source, dest, levelIDs, commandID);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof ExclusionException)
                throw (ExclusionException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
            if(rex instanceof UnassignedSourceException)
                throw (UnassignedSourceException)rex;
        }
        
        // Creating an event
        Collection batch = new ArrayList(dest.length);
        for(int i=0; i<dest.length; i++) 
        {
            Crosspoint cp = new CrosspointImpl(source, dest[i], levelIDs);
            batch.add(cp);
        }
        logCrosspointEvents(batch);

    }

    /**
     * The batch is sent and logged exactly as given. logCrosspointEvents casts every element to
     * Crosspoint.
     */
    public void setCrosspoints(Collection batch) throws DisabledLevelException, ExclusionException, LockException, 
            UnassignedDestException, UnassignedSourceException
    {
    	log.debug("setCrosspoints");
    	
        try
        {
            m_serviceBackend.setCrosspoints(batch);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof ExclusionException)
                throw (ExclusionException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
            if(rex instanceof UnassignedSourceException)
                throw (UnassignedSourceException)rex;
        }
        // Creating an event
        logCrosspointEvents(batch);
    }
    
    public void setCrosspoints(Collection batch, String commandID) throws DisabledLevelException, ExclusionException, LockException, 
        UnassignedDestException, UnassignedSourceException
    {
    	log.debug("setCrosspoints");
    	
    	try
        {
            m_serviceBackend.setCrosspoints(batch, commandID);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof ExclusionException)
                throw (ExclusionException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
            if(rex instanceof UnassignedSourceException)
                throw (UnassignedSourceException)rex;
        }
        // Creating an event
        logCrosspointEvents(batch);
    }
    
    /**
     * The lock message and expiration go only to the backend; the logged event is the same as for
     * a plain connection.
     */
    public void setCrosspoints(int source, int dest, int[] levelIDs, String lockMessage, Calendar expiration) throws DisabledLevelException, ExclusionException, LockException, 
        UnassignedDestException, UnassignedSourceException
    {
    	log.debug("setCrosspoints - #2");
    	
        try
        {
            m_serviceBackend.setCrosspoints(source, dest, levelIDs, lockMessage, expiration);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof ExclusionException)
                throw (ExclusionException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
            if(rex instanceof UnassignedSourceException)
                throw (UnassignedSourceException)rex;
        }
        
        // Creating an event
        Crosspoint cp = new CrosspointImpl(source, dest, levelIDs);
        Collection batch = Collections.singleton(cp);
        logCrosspointEvents(batch);
    }
    
    public void setCrosspoints(int source, int dest[], int levelIDs[], String lockMessage, Calendar expiration) throws DisabledLevelException, ExclusionException, LockException, 
            UnassignedDestException, UnassignedSourceException
    {
    	log.debug("setCrosspoints - #1");
    	
        try
        {
            m_serviceBackend.setCrosspoints(source, dest, levelIDs, lockMessage, expiration);
        }
        catch(RemoteException ex)
        {
        	Throwable rex = ex.detail;
        	handleException(ex);
            
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof ExclusionException)
                throw (ExclusionException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
            if(rex instanceof UnassignedSourceException)
                throw (UnassignedSourceException)rex;
        }
        
        // Creating an event
        Collection batch = new ArrayList(dest.length);
        for(int i=0; i<dest.length; i++) 
        {
            Crosspoint cp = new CrosspointImpl(source, dest[i], levelIDs);
            batch.add(cp);
        }
        logCrosspointEvents(batch);        
    }

    /**
     * Same as the plain batch form, with the lock message and expiration forwarded to the backend.
     */
    public void setCrosspoints(Collection batch, String lockMessage, Calendar expiration) throws  DisabledLevelException, ExclusionException, LockException, 
            UnassignedDestException, UnassignedSourceException
    {
    	log.debug("setCrosspoints");
    	
        try
        {
            m_serviceBackend.setCrosspoints(batch, lockMessage, expiration);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof ExclusionException)
                throw (ExclusionException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
            if(rex instanceof UnassignedSourceException)
                throw (UnassignedSourceException)rex;
        }
        // Creating an event
        logCrosspointEvents(batch);
    }

    /**
     * Class.forName checks at run time that the security class is on the class path. If it is
     * missing, the event is dropped with a warning and the crosspoint request is unaffected. The
     * rest runs on a ThreadPool thread, where the principal is read, every event gets one shared
     * timestamp, and any failure is only logged.
     */
    private void logCrosspointEvents(final Collection batch) 
    {
    	try {
    		Class.forName("com.briberia.icontrol.security.PrivilegeManager");
    	} catch (ClassNotFoundException e) {
    		log.warn("logCrosspointEvent - can't log the crosspoint event because PrivilegeManager was not found");
    		return;
    	}

    	com.briberia.common.util.ThreadPool.start(new Runnable()
    			{
    		public void run()
    		{
    			try {
    				Principal user = PrivilegeManager.getInstance().getPrincipal();

                    AlarmImpl[] events = new AlarmImpl[batch.size()];
                    long now = System.currentTimeMillis();
                    
                    int i=0;
                    Iterator iter = batch.iterator();
                    while(iter.hasNext()) {
                        Crosspoint crosspoint = (Crosspoint) iter.next();
                        // The descriptor depends only on the destination, so events for the same
                        // destination share a URI.
                        AlarmDescriptor eventDesc = getCrosspointEventDesc(crosspoint.getDest());
                        String text = crosspoint.toString();
                        AlarmImpl event = new AlarmImpl(eventDesc, text, now);
                        event.setPrincipal(user);
                        events[i++] = event;
                    }
                    // All events of the batch go out in a single dispatchAlarms call.
                    GSMAggregator.getInstance().dispatchAlarms(events);
                } catch (Exception ex) {
                    log.error("logCrosspointEvents.<Runnable>.run",ex);
                }
    		}
    			}, "GSM event for crosspoint change");
    }
    
    /**
     * Uses the same presence check and pool-thread dispatch as logCrosspointEvents, with a single
     * event whose text is "Salvo: " followed by the name.
     */
    private void logSalvoEvent(final String salvo) 
    {
    	try {
    		Class.forName("com.briberia.icontrol.security.PrivilegeManager");
    	} catch (ClassNotFoundException e) {
    		log.info("logSalvoEvent - can't log the crosspoint event because PrivilegeManager was not found");
    		return;
    	}

    	com.briberia.common.util.ThreadPool.start(new Runnable()
    			{
    		public void run()
    		{
    			try {
    				Principal user = PrivilegeManager.getInstance().getPrincipal();

                    AlarmImpl[] events = new AlarmImpl[1];
                    long now = System.currentTimeMillis();
                    
                    AlarmDescriptor eventDesc = getSalvoEventDesc(salvo);
                    String text = "Salvo: "+salvo;
                    AlarmImpl event = new AlarmImpl(eventDesc, text, now);
                    event.setPrincipal(user);
                    events[0] = event;
                    
                    GSMAggregator.getInstance().dispatchAlarms(events);
                } catch (Exception ex) {
                    log.error("logSalvoEvent.<Runnable>.run",ex);
                }
    		}
    			}, "GSM event for crosspoint change");
    }
    
    private AlarmDescriptor getCrosspointEventDesc(int dst) throws UnsupportedEncodingException, URISyntaxException {
        String routerName = URLEncoder.encode(getRouterName(), "UTF-8");
        return new AlarmDescriptorImpl(
                new URI("event:routerXpoint://"+routerName+"/"+dst),
                "Crosspoint event",                
                new String[] {"Router", getRouterName()+" ("+getNumberOfSources()+"x"+getNumberOfDestinations()+")"},
                "Router "+getNumberOfSources()+"x"+getNumberOfDestinations(),
                URI.create("event:routerXpoint://"+routerName),
                2);
    }

    /**
     * Only the router name is encoded; the salvo name goes into the path unchanged. If that name
     * is not valid URI text, new URI throws URISyntaxException, which the pool task logs.
     */
    private AlarmDescriptor getSalvoEventDesc(String salvo) throws UnsupportedEncodingException, URISyntaxException {
        String routerName = URLEncoder.encode(getRouterName(), "UTF-8");
        return new AlarmDescriptorImpl(
                new URI("event:routerSalvo://"+routerName+"/"+salvo),
                "Salvo event",                
                new String[] {"Router", getRouterName()+" ("+getNumberOfSources()+"x"+getNumberOfDestinations()+")"},
                "Router "+getNumberOfSources()+"x"+getNumberOfDestinations(),
                URI.create("event:routerSalvo://"+routerName),
                2);
    }
	
    /**
     * No local state changes here. The lock appears in m_data when a LockCommand comes back and
     * reaches handleLock.
     */
    public void lockCrosspoints(int dest, int[] levels, String lockMessage, Calendar expiration) throws DisabledLevelException, LockException, UnassignedDestException
    {    	
        try
        {
        	if(log.isDebugEnabled())
        		log.info("lockCrosspoints - "+dest+" locked: "+ lockMessage);

            m_serviceBackend.lockCrosspoints(dest, levels, lockMessage, expiration);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
        }
    }

    /**
     * Same as the single-destination form, for several destinations in one remote call.
     */
    public void lockCrosspoints(int[] dest, int[] levels, String lockMessage, Calendar expiration) throws DisabledLevelException, LockException, UnassignedDestException
    {
        try
        {
            m_serviceBackend.lockCrosspoints(dest, levels, lockMessage, expiration);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            if(rex instanceof LockException)
                throw (LockException)rex;
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
        }
    }

    /**
     * Only disabled-level and unassigned-destination causes are rethrown; any other failure ends
     * the call quietly after handleException.
     */
    public void unlockCrosspoints(int dest, int[] levels) throws DisabledLevelException, UnassignedDestException
    {
        try
        {
            m_serviceBackend.unlockCrosspoints(dest, levels);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
        }
    }
    
    public void unlockCrosspoints(int[] dest, int[] levels) throws DisabledLevelException, UnassignedDestException
    {
        try
        {
            m_serviceBackend.unlockCrosspoints(dest, levels);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof DisabledLevelException)
                throw (DisabledLevelException)rex;
            
            if(rex instanceof UnassignedDestException)
                throw (UnassignedDestException)rex;
        }
    }

    /**
     * Returns the real locks plus one synthetic Lock per monitoring output, built from its
     * destination, level and comment with null as the last argument. The list is a copy, so later
     * commands do not affect the iterator.
     */
    public synchronized Iterator getLocks()
    {
        Collection tmp = new ArrayList(m_data.m_locks);
        Iterator iter = m_data.m_monitors.iterator();
        while(iter.hasNext())
        {
            MonitoringOutput mo = (MonitoringOutput)iter.next();
            Lock lock = new LockImpl(mo.getDest(), mo.getLevel(), mo.getComment(), null);
            tmp.add(lock);
        }
        return tmp.iterator();
    }

    /**
     * Filters the real locks by destination, whatever their level. Synthetic locks for monitoring
     * outputs are not included.
     */
    public synchronized Collection getDestLocks(int dest)
    {
        Collection result = new ArrayList();
        Iterator iter = m_data.m_locks.iterator();
        while(iter.hasNext())
        {
            Lock lock = (Lock)iter.next();
            if(lock.getDestId() == dest)
                result.add(lock);
        }

        return result;
    }

    public synchronized Iterator getExclusions()
    {
        Collection tmp = new ArrayList(m_data.m_exclusions);
        return tmp.iterator();
    }

    /**
     * Returns the first exclusion whose crosspoint matches both source and destination, whatever
     * its levels, or null when there is none.
     */
    public synchronized Exclusion getExclusion(int source, int dest)
    {
        Iterator iter = m_data.m_exclusions.iterator();
        while(iter.hasNext()) 
        {
            Exclusion ex = (Exclusion)iter.next();
            Crosspoint cp = ex.getCrosspoint();
            if(cp.getDest() == dest && cp.getSource() == source)
                return ex;
        }
        return null;
    }

    /**
     * CrosspointExistsException is the only cause rethrown.
     */
    public void setExclusion(int source, int dest, int levels[], String comment) throws CrosspointExistsException
    {
        try
        {
            m_serviceBackend.setExclusion(source, dest, levels, comment);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof CrosspointExistsException)
                throw (CrosspointExistsException)rex;
        }
    }

    /**
     * Catches every Exception, not only RemoteException, and rethrows nothing.
     */
    public void removeExclusion(int source, int dest)
    {
        try
        {
            m_serviceBackend.removeExclusion(source, dest);
        }
        catch(Exception ex)
        {
            handleException(ex);
        }
    }

    /**
     * Iterates a copy of the category collection, so concurrent category commands do not affect
     * it.
     */
    public synchronized Iterator getDestGroupCategories()
    {
        Collection tmp = new ArrayList(m_data.m_dstGroupCategories.values());
        return tmp.iterator();
    }

    /**
     * Returns an iterator over m_data's own map values, not a copy as getDestGroupCategories does.
     */
    public synchronized Iterator getSrcGroupCategories()
    {
        return m_data.m_srcGroupCategories.values().iterator();
    }

    /**
     * A null category name means the category keyed "." here and in the other group lookups. An
     * unknown name gives null, not an empty iterator.
     */
    public synchronized Iterator getDestGroups(String categoryName)
    {
        if(categoryName == null)
            categoryName = ".";
        Category cat = (Category)m_data.m_dstGroupCategories.get(categoryName);
        return cat == null ? null : cat.getMembers();
    }

    public synchronized Iterator getSrcGroups(String categoryName)
    {
        Category cat = (Category)m_data.m_srcGroupCategories.get(categoryName == null ? "." : categoryName);
        return cat == null ? null : cat.getMembers();
    }

    /**
     * Returns null when the category is unknown; otherwise the result is whatever getMember
     * returns for the group name.
     */
    public synchronized DestGroup getDestGroup(String categoryName, String groupName)
    {
        if(categoryName == null)
            categoryName = ".";
        Category category = (Category)m_data.m_dstGroupCategories.get(categoryName);
        return category == null ? null : (DestGroup)category.getMember(groupName);
    }

    public synchronized SrcGroup getSrcGroup(String categoryName, String groupName)
    {
        Category cat = (Category)m_data.m_srcGroupCategories.get(categoryName == null ? "." : categoryName);
        return cat == null ? null : (SrcGroup)cat.getMember(groupName);
    }

    /**
     * CategoryNotFoundException is the only cause rethrown by this and the other group and salvo
     * setters.
     */
    public void addDestGroup(String categoryName, DestGroup group) throws CategoryNotFoundException
    {
        try
        {
            m_serviceBackend.addDestGroup(categoryName, group);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof CategoryNotFoundException)
                throw (CategoryNotFoundException)rex;
        }
    }

    public void addSrcGroup(String categoryName, SrcGroup group) throws CategoryNotFoundException
    {
        try
        {
            m_serviceBackend.addSrcGroup(categoryName, group);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof CategoryNotFoundException)
                throw (CategoryNotFoundException)rex;
        }
    }

    public void removeDestGroup(String categoryName, String groupName) throws CategoryNotFoundException
    {
        try
        {
            m_serviceBackend.removeDestGroup(categoryName, groupName);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof CategoryNotFoundException)
                throw (CategoryNotFoundException)rex;
        }
    }

    public void removeSrcGroup(String categoryName, String groupName) throws CategoryNotFoundException
    {
        try
        {
            m_serviceBackend.removeSrcGroup(categoryName, groupName);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof CategoryNotFoundException)
                throw (CategoryNotFoundException)rex;
        }
    }

    /**
     * Returns an iterator over a copy of the salvo categories.
     */
    public synchronized Iterator getSalvoCategories()
    {
        return (new ArrayList(m_data.m_salvoCategories.values())).iterator();
    }

    /**
     * Unlike the group lookups, there is no "." default, so a null name is looked up as is.
     */
    public synchronized Iterator getSalvos(String categoryName)
    {
        Category cat = (Category)m_data.m_salvoCategories.get(categoryName);
        return cat == null ? null : cat.getMembers();
    }

    /**
     * An unknown category gives null; nothing in this body throws CategoryNotFoundException.
     */
    public Salvo getSalvo(String categoryName, String salvoName) throws CategoryNotFoundException
    {
        Category cat = (Category)m_data.m_salvoCategories.get(categoryName);
        return cat == null ? null : (Salvo)cat.getMember(salvoName);
    }

    public void addSalvo(String categoryName, Salvo salvo) throws CategoryNotFoundException
    {
        try
        {
            m_serviceBackend.addSalvo(categoryName, salvo);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof CategoryNotFoundException)
                throw (CategoryNotFoundException)rex;
        }
    }

    public void removeSalvo(String categoryName, String salvoName) throws CategoryNotFoundException
    {
        try
        {
            m_serviceBackend.removeSalvo(categoryName, salvoName);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof CategoryNotFoundException)
                throw (CategoryNotFoundException)rex;
        }
    }

    /**
     * Returns an iterator over a copy of the monitoring outputs.
     */
    public synchronized Iterator getMonitors()
    {
        return (new ArrayList(m_data.m_monitors)).iterator();
    }

    public void addMonitor(MonitoringOutput mo) throws LockException
    {
        try
        {
            m_serviceBackend.addMonitor(mo);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof LockException)
                throw (LockException)rex;
        }
    }

    public void removeMonitor(MonitoringOutput mo)
    {
        try
        {
            m_serviceBackend.removeMonitor(mo);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
        }
    }

    public void setMonitorCurrentDest(MonitoringOutput monitor, int newDest, int lockId) throws LockException
    {
        try
        {
            m_serviceBackend.setMonitorCurrentDest(monitor, newDest, lockId);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof LockException)
                throw (LockException)rex;
        }
    }

    public void setMonitorSource(MonitoringOutput monitor, int newSource, int lockId) throws LockException
    {
        try
        {
        	m_serviceBackend.setMonitorSource(monitor, newSource, lockId);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return;
            if(rex instanceof LockException)
                throw (LockException)rex;
        }
    }

    /**
     * Returns the backend's value, or -1 when the call fails for any reason other than a
     * LockException cause.
     */
    public int setMonitorState(MonitoringOutput monitor, int lockId, boolean doLock) throws LockException
    {
        try
        {
            return m_serviceBackend.setMonitorState(monitor, lockId, doLock);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
            Throwable rex = ex.detail;
            if(rex == null)
                return -1;
            if(rex instanceof LockException)
                throw (LockException)rex;
            else
                return -1;
        }
    }

    /**
     * Type 0 enables the level and any other type disables it. An unknown level id throws
     * ArrayIndexOutOfBoundsException, which reaches handleException through handleRouterCommand.
     */
    public synchronized void handleLevelState(LevelStateCommand cmd)
    {
    	if(log.isDebugEnabled())
    		log.debug("handleLevelState - Level command " + cmd.getLevelId());
            m_data.m_levelsState[getLevelOrder(cmd.getLevelId())] = cmd.getType() == 0;
    }

    /**
     * Applies only a real change, so a repeated command keeps the previous source. Example: a
     * destination showing 3 that receives 5 stores 3 as previous and 5 as current. Going from -1
     * to 5 changes only the current value, so previous keeps the last real source.
     */
    public synchronized void handleCrosspoint(CrosspointCommand cmd)
    {
        int levelOrder = getLevelOrder(cmd.getLevel());
        if(m_data.m_status[levelOrder][cmd.getDest()] != cmd.getSource())
        {
        	if(m_data.m_status[levelOrder][cmd.getDest()] != -1) // remember the previous source
        		m_data.m_previousStatus[levelOrder][cmd.getDest()] = m_data.m_status[levelOrder][cmd.getDest()];
            m_data.m_status[levelOrder][cmd.getDest()] = cmd.getSource();
        }
    }
    
    /**
     * Looks for the entry whose key matches the command id ignoring case, fetches the wrapper by
     * the exact id, and hands the command and listener to the wrapper's filter. The entry stays in
     * place, so later replies with the same id also reach the listener until the timeout task
     * removes it.
     */
    public synchronized void handleTextMessageCommand(TextMessageCommand cmd)
    {
    	String cmdID = cmd.getCommandId();
    	
    	if(idTextMessageListeners != null)
    	{
    		Set entries = idTextMessageListeners.entrySet();
    		Iterator iter = entries.iterator();
    		while(iter.hasNext()) 
    		{
    			Map.Entry entry = (Map.Entry)iter.next();
    			
    			if(((String) entry.getKey()).equalsIgnoreCase(cmdID))
    			{
    				log.debug("handleTextMessageCommand - receive command "+cmd+" and notifying listener");
    				
    				RouterMessageListenerWrapper messageListenerWrapper = (RouterMessageListenerWrapper) idTextMessageListeners.get(cmdID);
    				if(messageListenerWrapper!=null)
    				{
    					TextMessageCommandFilter textMessageCommandFilter = messageListenerWrapper.getTextMessageCommandFilter();
    					RouterMessageListener listener = messageListenerWrapper.getRouterMessageListener();
    					textMessageCommandFilter.notifyListener(listener, cmd);
    				}

    				// At most one listener is told per command.
    				break;
    			}
    		}
    	}    	
    }

    /**
     * Type 0 adds the lock. Any other type removes every equal lock, since each remove call takes
     * out one occurrence.
     */
    public synchronized void handleLock(LockCommand cmd)
    {
        if(cmd.getType() == 0)
        {
            m_data.m_locks.add(cmd.getLock());
        } else
        {
            while(m_data.m_locks.contains(cmd.getLock())) 
                m_data.m_locks.remove(cmd.getLock());
        }
    }

    /**
     * An unknown level throws ArrayIndexOutOfBoundsException through the -1 index.
     */
    public synchronized void handleLevelLabel(LevelLabelCommand cmd)
    {
            m_data.m_levelLabels[getLevelOrder(cmd.getLevelId())] = cmd.getLabel();
    }

    /**
     * Without source ids, the level's row becomes the command's own array. Otherwise ids and
     * labels are paired by position. Example: ids {2, 5} with labels {"CAM1", "CAM2"} set entries
     * 2 and 5 and leave the rest unchanged.
     */
    public synchronized void handleSourceLabel(SourceLabelCommand cmd)
    {
        int sources[] = cmd.getSourceIds();
        int order = getLevelOrder(cmd.getLevel());
        if(sources == null)
        {
            m_data.m_sourceLabels[order] = cmd.getLabels();
        } else
        {
            String labels[] = m_data.m_sourceLabels[order];
            String newLabels[] = cmd.getLabels();
            for(int i = 0; i < sources.length; i++)
                labels[sources[i]] = newLabels[i];

        }
    }
    
    /**
     * A null or empty collection does nothing. Otherwise each command is applied in iteration
     * order while the monitor is held once. The alias and dest label collection overloads work the
     * same way.
     */
    public synchronized void handleSourceLabel(Collection<SourceLabelCommand> labelCommands)
    {
        if(labelCommands==null || labelCommands.size() < 1)
            return;
        
        for(SourceLabelCommand cmd : labelCommands)
        {
            handleSourceLabel(cmd);
        }
        
    }
    
    /**
     * Indexes the alias table with the command's level id directly, not through getLevelOrder as
     * the label handlers do. Nothing happens when the snapshot has no alias table; handleDestAlias
     * behaves the same.
     */
    public synchronized void handleSourceAlias(SourceAliasCommand cmd)
    {
    	if(this.m_data.m_sourceAliasLabels != null)
    	{
    		this.m_data.m_sourceAliasLabels[cmd.getLevelId()][cmd.getSourceId()] = cmd.getSourceAliases();
    	}
    }
    
    public synchronized void handleSourceAlias(Collection<SourceAliasCommand> aliasCommands)
    {
    	if(aliasCommands==null || aliasCommands.size() < 1)
            return;
        
        for(SourceAliasCommand cmd : aliasCommands)
        {
            handleSourceAlias(cmd);
        }
    }
    
    public synchronized void handleDestAlias(DestAliasCommand cmd)
    {
    	if(this.m_data.m_destAliasLabels != null)
    	{
    		this.m_data.m_destAliasLabels[cmd.getLevelId()][cmd.getDestId()] = cmd.getDestAliases();
    	}
    }
    
    public synchronized void handleDestAlias(Collection<DestAliasCommand> aliasCommands)
    {
    	if(aliasCommands==null || aliasCommands.size() < 1)
            return;
        
        for(DestAliasCommand cmd : aliasCommands)
        {
            handleDestAlias(cmd);
        }
    }
    
    /**
     * Mirrors handleSourceLabel for destinations: no ids replaces the row, otherwise ids and
     * labels are paired by position.
     */
    public synchronized void handleDestLabel(DestLabelCommand cmd)
    {
        int dests[] = cmd.getDestIds();
        int order = getLevelOrder(cmd.getLevelId());
        if(dests == null)
        {
            m_data.m_destLabels[order] = cmd.getLabels();
        } else
        {
            String labels[] = m_data.m_destLabels[order];
            String newLabels[] = cmd.getLabels();
            for(int i = 0; i < dests.length; i++)
                labels[dests[i]] = newLabels[i];

        }
    }
    
    public synchronized void handleDestLabel(Collection<DestLabelCommand> labelCommands)
    {
        if(labelCommands==null || labelCommands.size() < 1)
            return;
        
        for(DestLabelCommand cmd : labelCommands)
        {
            handleDestLabel(cmd);
        }
        
    }

    /**
     * Applies changes only to a category that is already known; commands for other categories are
     * dropped. Type 0 adds or replaces by group name, and any other type removes by name.
     */
    public synchronized void handleDestGroup(DestGroupCommand cmd)
    {
        DestGroup dg = cmd.getDestGroup();
        String categoryName = cmd.getCategory();
        Category cat = (Category)m_data.m_dstGroupCategories.get(categoryName);
        if(cat != null)
            if(cmd.getType() == 0)
                cat.addMember(dg.getGroupName(), dg);
            else
                cat.removeMember(dg.getGroupName());
    }

    /**
     * Same as handleDestGroup, applied to the source group categories.
     */
    public synchronized void handleSrcGroup(SrcGroupCommand cmd)
    {
        SrcGroup sg = cmd.getSrcGroup();
        String categoryName = cmd.getCategory();
        Category cat = (Category)m_data.m_srcGroupCategories.get(categoryName);
        if(cat != null)
            if(cmd.getType() == 0)
                cat.addMember(sg.getGroupName(), sg);
            else
                cat.removeMember(sg.getGroupName());
    }

    /**
     * Removal matches the exclusion through its equals method.
     */
    public synchronized void handleExclusion(ExclusionCommand cmd)
    {
        if(cmd.getType() == 0)
            m_data.m_exclusions.add(cmd.getExclusion());
        else
            m_data.m_exclusions.remove(cmd.getExclusion());
    }

    public synchronized void handleGroupCat(GroupCatCommand cmd)
    {
        // A SrcGroupCatCommand is a GroupCatCommand too, so the handler table sends it here
        // (ClassWrapper matches subtypes, and one key covers both).
        if(cmd instanceof SrcGroupCatCommand)
        {
            handleSrcGroupCat((SrcGroupCatCommand)cmd);
            return;
        }
        // Type 0 always installs a new empty category, so adding an existing name again drops its
        // groups.
        if(cmd.getType() == 0)
            m_data.m_dstGroupCategories.put(cmd.getCategoryName(), new CategoryImpl(cmd.getCategoryName()));
        else
            m_data.m_dstGroupCategories.remove(cmd.getCategoryName());
    }
    
    /**
     * Same as the dest branch of handleGroupCat, applied to the source group categories.
     */
    public synchronized void handleSrcGroupCat(SrcGroupCatCommand cmd)
    {
        if(cmd.getType() == 0)
            m_data.m_srcGroupCategories.put(cmd.getCategoryName(), new CategoryImpl(cmd.getCategoryName()));
        else
            m_data.m_srcGroupCategories.remove(cmd.getCategoryName());
    }
    
    /**
     * Type 0 adds and type 1 removes. Any other value replaces the entry: removing first means an
     * equal entry is swapped for the new object instead of being kept.
     */
    public synchronized void handleMonitor(MonitorCommand cmd)
    {
        switch(cmd.getType())
        {
        case 0:
            m_data.m_monitors.add(cmd.getMonitoringOutput());
            break;

        case 1:
            m_data.m_monitors.remove(cmd.getMonitoringOutput());
            break;

        default:
            m_data.m_monitors.remove(cmd.getMonitoringOutput());
            m_data.m_monitors.add(cmd.getMonitoringOutput());
            break;
        }
    }

    /**
     * Type 0 creates an empty category, replacing any existing one of that name along with its
     * salvos.
     */
    public synchronized void handleSalvoCat(SalvoCatCommand cmd)
    {
        if(cmd.getType() == 0)
            m_data.m_salvoCategories.put(cmd.getCatName(), new CategoryImpl(cmd.getCatName()));
        else
            m_data.m_salvoCategories.remove(cmd.getCatName());
    }

    /**
     * Here any nonzero type removes the salvo; zero adds or replaces it by salvo name. Commands
     * for unknown categories are ignored.
     */
    public synchronized void handleSalvo(SalvoCommand cmd)
    {
        Category cat = (Category)m_data.m_salvoCategories.get(cmd.getCategory());
        if(cat != null)
            if(cmd.getType() != 0)
                cat.removeMember(cmd.getSalvo().getSalvoName());
            else
                cat.addMember(cmd.getSalvo().getSalvoName(), cmd.getSalvo());
    }

    /**
     * Does nothing with the cached data; map commands still reach external listeners through
     * flushCommandsQueue.
     */
    public synchronized void handleDestMap(DestMapCommand cmd)
    {
    }

    public synchronized void handleSourceMap(SourceMapCommand cmd)
    {
    }

    /**
     * Type 1 removes the view by name; every other type stores the view under its name.
     */
    public synchronized void handleRouterView(RouterViewCommand cmd)
    {
        if(cmd.getType() == 1)
            m_data.m_routerViews.remove(cmd.getRouterView().getViewName());
        else
            m_data.m_routerViews.put(cmd.getRouterView().getViewName(), cmd.getRouterView());
    }

    public void addLevel(Level level)
    {
            throw new UnsupportedOperationException("addLevel");
    }

    public void stop()
    {
    }

    public void start()
    {
    }

    public synchronized Iterator getRouterViews()
    {
        return m_data.m_routerViews.values().iterator();
    }

    public synchronized void addRouterView(RouterView view)
    {
        try
        {
            m_serviceBackend.addRouterView(view);
        }
        catch(RemoteException ex)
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
        catch(RemoteException ex)
        {
            handleException(ex);
        }
    }

    /**
     * Returns "" when no source is connected. An unknown level is a ParameterException, and an
     * out-of-range destination or source index gives the destination message.
     */
    public String getConnectedLabel(int address, int level) throws ParameterException
    {
        int index = getLevelIndex(level);
        try
        {
            int src = m_data.m_status[index][address];
            if(src == -1)
                return "";
            else
                return m_data.m_sourceLabels[index][src];
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            throw new ParameterException("Invalid destination number " + address + " for level " + level);
        }
    }

    /**
     * Turns getLevelOrder's -1 into a ParameterException that lists the valid level ids.
     */
    private int getLevelIndex(int levelID) throws ParameterException
    {
        int order = getLevelOrder(levelID);
        if(order < 0)
            throw new ParameterException(getParameterErrorMessage(levelID));
        else
            return order;
    }

    /**
     * Example: level 4 with ids {1, 2, 3} gives "Invalid specified level of '4', expected one of
     * [1, 2, 3]". m_levelIds[0] is read unconditionally, so at least one level must exist.
     */
    private String getParameterErrorMessage(int levelID) 
    {
        StringBuffer error = new StringBuffer("Invalid specified level of '");
        error.append(levelID).append("', expected one of [");
        error.append(m_data.m_levelIds[0]);
        for(int i = 1; i < m_data.m_levelIds.length; i++) 
        {
            error.append(", ").append(m_data.m_levelIds[i]);
        }
        error.append(']');
        
        return error.toString();
    }

    /**
     * Returns one entry per router destination, with "" where no source is connected. Example:
     * sources {2, -1} on a level whose labels are {"A", "B", "C"} give {"C", ""}.
     */
    public String[] getConnectedLabels(int level) throws ParameterException
    {
        String data[] = new String[getNumberOfDestinations()];
        int index = getLevelIndex(level);
        for(int address = 0; address < data.length; address++)
        {
            int src = m_data.m_status[index][address];
            data[address] = src != -1 ? m_data.m_sourceLabels[index][src] : "";
        }

        return data;
    }

    public void setAutoUpdateLabels(boolean autoUpdate)
    {
        try
        {
            m_serviceBackend.setAutoUpdateLabels(autoUpdate);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
        }
    }

    public boolean isAutoUpdateLabels()
    {
        try
        {
            return m_serviceBackend.isAutoUpdateLabels();
        }
        catch(RemoteException ex)
        {
            handleException(ex);
        }
        return false;
    }

    public Level getLevel(int levelId)
    {
        return null;
    }

    /**
     * Shows the router name once a snapshot has arrived, and the inherited text before that.
     */
    public String toString()
    {
        return m_data != null ? m_data.m_routerName : super.toString();
    }
    
    public void setFreeSourceId(int levelId, int dest, int freeSourceId)
    {
    	try
        {
            m_serviceBackend.setFreeSourceId(levelId, dest, freeSourceId);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
        }
    }
    
    public void connectFreeSource(int levelId, int dest)
    {
    	try
        {
            m_serviceBackend.connectFreeSource(levelId, dest);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
        }
    }
    
    public void setSrcAliases(int levelId, int src, String[][] aliases)
    {
    	try
        {
            m_serviceBackend.setSrcAliases(levelId, src, aliases);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
        }
    }
    
    public void setDestAliases(int levelId, int dest, String[][] aliases)
    {
    	try
        {
            m_serviceBackend.setDestAliases(levelId, dest, aliases);
        }
        catch(RemoteException ex)
        {
            handleException(ex);
        }
    }
    
    public void addDestAliasListener(DestAliasListener listener)
    {
    	addListener(com.briberia.icontrol.routers.common.commands.DestAliasCommand.class, listener);    	
    }
    
    public void addSourceAliasListener(SourceAliasListener listener)
    {
    	addListener(com.briberia.icontrol.routers.common.commands.SourceAliasCommand.class, listener);
    }
    
    public int[][] getDestDeviceIds()
    {
    	return null;
    }
    
    public int[][] getSrcDeviceIds()
    {
    	return null;
    }

	/**
	 * wrapper class used to include a RouterMessageListener and a timestamp for
	 * internal collection for monitor of timeout events for unused
	 * RouterMessageListener objects
	 * 
	 */
	private class RouterMessageListenerWrapper
	{
		/**
		 * The listener that replies for one command id reach, through the filter.
		 */
		RouterMessageListener routerMessageListener;
		TextMessageCommandFilter textMessageCommandFilter;
		/**
		 * Set at construction. The timeout task compares it with the current time to decide
		 * expiry.
		 */
		private long timestamp;

		public RouterMessageListenerWrapper(RouterMessageListener routerMessageListener, TextMessageCommandFilter textMessageCommandFilter)
		{
			this.routerMessageListener = routerMessageListener;
			this.textMessageCommandFilter = textMessageCommandFilter;
			resetTimestamp();
		}
		
		public long getTimestamp()
		{
			return timestamp;
		}
		
		/**
		 * Setting the timestamp to now restarts this entry's expiry window.
		 */
		public void resetTimestamp()
		{
			Date now = new Date();
			this.timestamp = now.getTime();
		}

		public RouterMessageListener getRouterMessageListener()
		{
			return routerMessageListener;
		}

		public void setRouterMessageListener(RouterMessageListener routerMessageListener)
		{
			this.routerMessageListener = routerMessageListener;
		}
		
		public TextMessageCommandFilter getTextMessageCommandFilter()
		{
			return textMessageCommandFilter;
		}

		public void setTextMessageCommandFilter(TextMessageCommandFilter textMessageCommandFilter)
		{
			this.textMessageCommandFilter = textMessageCommandFilter;
		}
	}

	public void removeCrosspointListener(CrosspointListener listener) {
		removeListener(CrosspointCommand.class, listener);
	}

	/**
	 * These add and remove pairs go through addListener and removeListener, so they work on the
	 * list form of each entry.
	 */
	public void addLockListener(LockListener listener) {
		addListener(LockCommand.class, listener);
	}
	
	public void removeLockListener(LockListener listener) {
		removeListener(LockCommand.class, listener);
	}
	
	public void addMonitorListener(MonitorListener listener) {
		addListener(MonitorCommand.class, listener);
	}
	
	public void removeMonitorListener(MonitorListener listener) {
		removeListener(MonitorCommand.class, listener);
	}
	
	public void addExclusionListener(ExclusionListener listener) {
		addListener(ExclusionCommand.class, listener);
	}
	
	public void removeExclusionListener(ExclusionListener listener) {
		removeListener(ExclusionCommand.class, listener);
	}
	
	public void addSalvoListener(SalvoListener listener) {
		addListener(SalvoCommand.class, listener);
	}
	
	public void removeSalvoListener(SalvoListener listener) {
		removeListener(SalvoCommand.class, listener);
	}

	public void addGroupCatListener(GroupCatListner listener) {
		addListener(GroupCatCommand.class, listener);
	}
	
	public void removeGroupCatListener(GroupCatListner listener) {
		removeListener(GroupCatCommand.class, listener);
	}
	
	public void addSalvoCatListener(SalvoCatListener listener) {
		addListener(SalvoCatCommand.class, listener);
	}
	
	public void removeSalvoCatListener(SalvoCatListener listener) {
		removeListener(SalvoCatCommand.class, listener);
	}
	
	public void addDestGroupListener(DestGroupListener listener) {
		addListener(DestGroupCommand.class, listener);
	}
	
	public void removeDestGroupListener(DestGroupListener listener) {
		removeListener(DestGroupCommand.class, listener);
	}
	
	public void addDestMapListener(DestMapListener listener) {
		addListener(DestMapCommand.class, listener);
	}
	
	public void removeDestMapListener(DestMapListener listener) {
		removeListener(DestMapCommand.class, listener);
	}
	
	public void addSourceMapListener(SourceMapListener listener) {
		addListener(SourceMapCommand.class, listener);
	}
	
	public void removeSourceMapListener(SourceMapListener listener) {
		removeListener(SourceMapCommand.class, listener);
	}
	
	public void addRouterViewListener(RouterViewListener listener) {
		addListener(RouterViewCommand.class, listener);
	}
	
	public void removeRouterViewListener(RouterViewListener listener) {
		removeListener(RouterViewCommand.class, listener);
	}
	
    /**
     * Registers for every command type the proxy dispatches except text messages, which
     * setLogicalRouterListener routes to the proxy itself.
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
    
    /**
     * Removes one occurrence of the listener from each list that addLogicalRouterListener filled.
     */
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
	
	public void addSrcGroupListener(SrcGroupListener listener) {
		addListener(SrcGroupCommand.class, listener);
	}
	
	public void removeSrcGroupListener(SrcGroupListener listener) {
		removeListener(SrcGroupCommand.class, listener);
	}
	
	public void addLevelLabelListener(LevelLabelListener listener) {
		addListener(LevelLabelCommand.class, listener);
	}
	
	public void removeLevelLabelListener(LevelLabelListener listener) {
		removeListener(LevelLabelCommand.class, listener);
	}

	/**
	 * Covers the same four command types as setRouterListener, but appends to the lists instead of
	 * inserting at the front or replacing.
	 */
	public void addRouterListener(RouterListener listener) {
		addDestLabelListener(listener);
		addSourceLabelListener(listener);
		addLevelLabelListener(listener);
		addLevelListener(listener);
	}
	
	public void removeRouterListener(RouterListener listener) {
		removeListener(DestLabelCommand.class, listener);
		removeListener(SourceLabelCommand.class, listener);
		removeLevelLabelListener(listener);
		removeLevelListener(listener);
	}

	public int getUriFormat() {
		return m_data.m_uriFormat;
	}

	public void addTextMessageListener(TextMessageCommandListener listener) {
		addListener(TextMessageCommand.class, listener);
	}
	
	public void removeTextMessageListener(TextMessageCommandListener listener) {
		removeListener(TextMessageCommand.class, listener);
    }

	/**
	 * In minutes. startCommandIdTimeoutMonitor uses it for both the first delay and the period.
	 */
	private int timeToLive = 1; // minutes
	
	/**
	 * When false, no timer is started, and this proxy never expires entries in the shared map.
	 */
	private boolean useInternalTimeoutMonitor = true;
	
	/**
	 * Stored only; within this class these editability flags are read only by their getters.
	 */
	private boolean deletable = true;

    public boolean isDeletable() 
    {
        return deletable;
    }

    public void setDeletable(boolean deletable) 
    {
        this.deletable = deletable;
    }
    
    private boolean generalInfoEditable = true;
    public boolean isGeneralInfoEditable() 
    {
        return generalInfoEditable;
    }

    public void setGeneralInfoEditable(boolean generalInfoEditable) 
    {
        this.generalInfoEditable = generalInfoEditable;
    }
    
    private boolean levelsEditable = true;

    public boolean isLevelsEditable() 
    {
        return levelsEditable;
    }

    public void setLevelsEditable(boolean levelsEditable) 
    {
        this.levelsEditable = levelsEditable;
    }
    
    private boolean sizeEditable = true;

    public boolean isSizeEditable() 
    {
        return sizeEditable;
    }

    public void setSizeEditable(boolean sizeEditable) 
    {
        this.sizeEditable = sizeEditable;
    }
}
