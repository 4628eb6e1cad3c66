/*
 * Connects a discovered router service to java.beans listeners. When a subclass's discovery
 * reports a switcher, routerProxyDiscovered registers this object as the router's listener, and
 * also as its init, batch and exception handler when it is a RouterProxyInterface. Each handleX
 * callback then republishes its command as a property event named router name + constant. invoke
 * and PropertyHelper deliver that event on the Swing event thread. init installs an RMI security
 * manager if none is set, signals that a search is in progress and hands off to initDiscovery.
 * stop and clean undo the registration and reset switcherInterface and m_router, which all of
 * these paths share.
 */
package com.briberia.icontrol.routers.common.client;

import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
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
import com.briberia.icontrol.routers.common.commands.RouterViewCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCatCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceMapCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCatCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.listeners.LogicalRouterListener;
import com.briberia.icontrol.routers.common.proxy.BatchListener;
import com.briberia.icontrol.routers.common.proxy.ExceptionHandler;
import com.briberia.icontrol.routers.common.proxy.InitListener;
import com.briberia.icontrol.routers.common.proxy.RouterProxyInterface;
import com.briberia.icontrol.service.ServiceStateListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.Collection;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class RouterClientAbstract implements LogicalRouterListener, InitListener, BatchListener, ExceptionHandler, RouterClient
{
	private static final Logger log = Logger.getLogger(RouterClientAbstract.class);

	//this.switcher can be remote server or local
	protected RoutingSwitcherInterface switcherInterface;
    /**
     * Set on the first init and never cleared in this class, so calling init again after stop does
     * not restart discovery.
     */
    protected boolean isInitialized = false;
	/**
	 * Refers to the same object as switcherInterface when the switcher is a LogicalRouter, and is
	 * null otherwise or after clean.
	 */
	protected LogicalRouter m_router = null;

    protected PropertyChangeSupport m_changer;

	protected String m_routerName;
	protected String m_ipAddress;

    //counter used for enabling start/stop
    protected int m_usageCounter = 0;

	public RouterClientAbstract(String router, String ipAddress)
	{
        // initInternals is protected, so a subclass may call it again. Doing so replaces m_changer
        // with a new PropertyChangeSupport, which drops every listener already registered on the
        // old one.
        initInternals(router, ipAddress);
	}

    protected void initInternals(String router, String ipAddress)
    {
        m_routerName = router;
        m_ipAddress = ipAddress;

        m_changer = new PropertyChangeSupport(this);
        // This built-in listener writes each text message to the log when it is fired on the event
        // thread, in addition to the info log that sendTextMessage writes when it queues the
        // message.
        m_changer.addPropertyChangeListener(m_routerName + TEXT_MESSAGE, new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent ev)
            {
                log.info("initInternals.<PropertyChangeListener>.propertyChange - " + ev.getNewValue());
            }
        });
    }


	protected void routerProxyDiscovered(RoutingSwitcherInterface switcher) 
	{
		// give info to outside world
		sendTextMessage(Thread.currentThread().getName() + " service found!");

        // Detaches from any previously discovered switcher before the new one replaces it, so the
        // old router stops calling back into this object.
        clean();
		this.switcherInterface = switcher;

        // A switcher that is not a LogicalRouter stays in switcherInterface, but m_router is left
        // null by clean. getRouter then returns null and no handleX callbacks are wired.
        if (!(switcher instanceof LogicalRouter))
        {
            log.error("routerProxyDiscovered - Found RoutingSwitcherInterface that is not a logical router.  Found " + switcher.getClass().getName());
            sendTextMessage(Thread.currentThread().getName() + " proxy found = " + switcher.getClass().getName());
            return;
        }

        //the switcher is a logical router itself
        sendTextMessage(Thread.currentThread().getName() + " native interface");

        m_router = (LogicalRouter) switcher;
        try
        {
            // Registers a listener that does nothing. clean later removes it through
            // removeServiceStateListener.
            switcher.addServiceStateListener(new ServiceStateListener()
            {
                public void serviceStateChanged(Object[] newState)
                {
                }
            });
        }
        catch (RemoteException re)
        {
            log.error("serviceAdded", re);
        }
        m_router.setLogicalRouterListener(this);

        // Only proxies deliver init, batch-complete and exception notifications. These reach
        // handleInit, handleBatchComplete and handleException, which turn them into INIT_EVENT,
        // SEARCH_IN_PROGRESS, BATCH_COMPLETE and ERROR_MESSAGE events.
        if (m_router instanceof RouterProxyInterface)
        {
            RouterProxyInterface rpi = (RouterProxyInterface) m_router;
            rpi.setInitListener(this);
            rpi.setBatchListener(this);
            rpi.setExceptionHandler(this);
        }
	}

	/**
	 * stop queues INIT_EVENT with a null new value and detaches. SEARCH_IN_PROGRESS TRUE is queued
	 * after it, so listeners see the router cleared before they see that the search has restarted.
	 */
	protected void routerDiscarded() {
		// give info to outside world
		sendTextMessage(Thread.currentThread().getName() + " Lost Service.");

		stop();
		this.invoke(SEARCH_IN_PROGRESS, null, Boolean.TRUE);
	}

    public PropertyChangeSupport getPropertyHandler()
    {
        return m_changer;
    }

    public String getRouterName()
    {
        return m_routerName;
    }

	/**
	 * This is synchronized on this, like the blocks in the handleX methods, so a handler cannot
	 * queue an event while stop is queuing INIT_EVENT and clearing the fields. The old value ""
	 * differs from the new value null, so PropertyChangeSupport always delivers the event.
	 */
	public synchronized void stop()
	{
		invoke(INIT_EVENT, "", null);
		clean();
	}

	protected void clean()
	{
        if (switcherInterface != null)
        {
            // Listener removal is serialized on the switcher object itself, so anything else
            // locking that object does not run while the listeners are being unset.
            synchronized (switcherInterface)
            {
                if (m_router != null)
                {
                    m_router.setLogicalRouterListener(null);

                    if (switcherInterface instanceof RouterProxyInterface)
                    {
                        RouterProxyInterface pi = (RouterProxyInterface) m_router;
                        pi.setInitListener(null);
                        pi.setBatchListener(null);
                        pi.setExceptionHandler(null);
                    }
                }

            }

            // Any Throwable here, such as a RemoteException from a service that can no longer be
            // reached, is swallowed so that switcherInterface is still set to null.
            try
            {
                switcherInterface.removeServiceStateListener();
            }
            catch (Throwable e)
            {
            }
            switcherInterface = null;
        }
		// Runs even when switcherInterface was already null, so m_router is always null when clean
		// returns.
		m_router = null;
	}

	public LogicalRouter getRouter()
	{
		return this.m_router;
	}

    /**
     * Matches another RouterClient with the same name, or a String equal to the name. For example,
     * a client named "R1" equals "R1". Any exception, such as a null router name, yields false.
     */
    public boolean equals(Object obj)
    {
        try{
            if (obj instanceof RouterClient)
                return ((RouterClient)obj).getRouterName().equals(getRouterName());
            if ( !(obj instanceof String))
                return false;

            return getRouterName().equals(obj);
        }
        catch(Exception e){
            return false;
        }
    }

	/**
	 * Install a security manager if needed and start listening for the router
	 */
	public void init()
	{
        if (this.isInitialized)
            return;

        this.isInitialized = true;
		// The RMI security manager is installed only when none is present, and before discovery
		// starts, so that RMI lookups during discovery run with one in place.
		SecurityManager securityManager = System.getSecurityManager();
			if (securityManager == null)
			{
			System.setSecurityManager(new RMISecurityManager());
		}

        this.invoke(SEARCH_IN_PROGRESS, null, Boolean.TRUE);

        //initialize discovery mechanism, implement in extending class
        initDiscovery();
	}

    /**
     * implement to initialize discovery mechanism.  Method is called from init method
     */
    abstract protected void initDiscovery();

    public void incrementCounter()
    {
        // The counter starts at 0. After two increments, the first decrement leaves it at 1, and
        // the second brings it to 0 and calls stop.
        m_usageCounter++;
    }

    public void decrementCounter()
    {
        m_usageCounter--;
        if (m_usageCounter==0)
            this.stop();
    }

    /**
     * Captures the property suffix and values at the moment of the call so the event can be fired
     * later on the Swing event thread. The router name is read when run executes, not when the
     * helper is created.
     */
    class PropertyHelper implements Runnable
    {
        String m_property;
        Object m_oldValue;
        Object m_newValue;

        public PropertyHelper(String property, Object oldValue, Object newValue)
        {
            this.m_property = property;
            m_oldValue = oldValue;
            m_newValue = newValue;
        }

        public void run()
        {
            if (log.isDebugEnabled())
                log.debug("PropertyHelper.run - Fire: '" + m_routerName + m_property + "' " + m_oldValue + " -> " + m_newValue);
            // Every caller in this class passes null as the old value, so PropertyChangeSupport
            // delivers each event, including repeated identical commands.
            m_changer.firePropertyChange(m_routerName + m_property, m_oldValue, m_newValue);
        }
    }

    /**
     * This method will additionally prepend the router name to property,
     * and invoke this event with SwingUtilities.invokeLater() in order
     * to start in swing thread
     */
    protected void invoke(String property, Object oldValue, Object newValue)
    {
        try
        {
            // invokeLater queues the helper and returns at once. The event queue runs helpers in
            // the order they were queued, so listeners receive events in the order the handlers
            // were called.
            SwingUtilities.invokeLater(new PropertyHelper(property, oldValue, newValue));
        }
        catch (Exception ex)
        {
            log.error("invoke", ex);
        }
    }

	public void sendTextMessage(String message)
	{
        if (log.isInfoEnabled())
            log.info("sendTextMessage - " + message);

        invoke(TEXT_MESSAGE, null, message);
	}

	public void handleLevelState(LevelStateCommand cmd)
	{
		// The lock covers only the queuing step. It orders this call against stop and the other
		// handlers but does not wait for listeners to run.
		synchronized (this)
		{
            invoke(LEVEL_STATE_EVENT, null, cmd);
		}
	}

	public void handleCrosspoint(CrosspointCommand cmd)
	{
		synchronized (this)
		{
            if (log.isDebugEnabled())
            {
                // The label is used for debug logging only: type 0 logs ADD, 2 logs CHANGE, and
                // any other value, for example 1, logs REMOVE.
                String type = cmd.getType() == 0 ? "ADD"
                    : cmd.getType() == 2 ? "CHANGE" : "REMOVE";
                log.debug("handleCrosspoint - " + type);
            }
            invoke(CROSSPOINT_EVENT, null, cmd);
		}
	}

	public void handleTextMessageCommand(TextMessageCommand cmd)
	{
		log.debug("handleTextMessage");

		synchronized (this) {

			invoke(TEXTMESSAGE_EVENT, null, cmd);
		}
	}

	public void handleLock(LockCommand cmd)
	{
		synchronized (this)
		{
			invoke(LOCK_EVENT, null, cmd);
		}
	}

	public void handleLevelLabel(LevelLabelCommand cmd)
	{
		synchronized (this) {

			invoke(LEVEL_LABEL_EVENT, null, cmd);
		}
	}

	public void handleSourceLabel(SourceLabelCommand cmd)
	{
		synchronized (this)
		{
			invoke(SOURCE_LABEL_EVENT, null, cmd);
		}
	}

    public void handleSourceLabel(Collection<SourceLabelCommand> labelCommands)
    {
        // A null or empty collection fires nothing. Otherwise each command becomes its own
        // SOURCE_LABEL_EVENT, in the collection's iteration order. The same pattern applies to the
        // alias and destination overloads below.
        if (labelCommands != null && labelCommands.size() >= 1)
        {
            for (SourceLabelCommand cmd : labelCommands)
            {
                handleSourceLabel(cmd);
            }
        }
    }

	public void handleSourceAlias(SourceAliasCommand cmd)
	{
		synchronized (this)
		{
			invoke(SOURCE_ALIAS_EVENT, null, cmd);
		}

	}

    public void handleSourceAlias(Collection<SourceAliasCommand> aliasCommands)
    {
        if (aliasCommands != null && aliasCommands.size() >= 1)
        {
            for (SourceAliasCommand cmd : aliasCommands)
            {
                handleSourceAlias(cmd);
            }
        }
    }

	public void handleDestLabel(DestLabelCommand cmd)
	{
		synchronized (this)
		{
			invoke(DEST_LABEL_EVENT, null, cmd);
		}

	}

    public void handleDestLabel(Collection<DestLabelCommand> labelCommands)
    {
        if (labelCommands != null && labelCommands.size() >= 1)
        {
            for (DestLabelCommand cmd : labelCommands)
            {
                handleDestLabel(cmd);
            }
        }
    }

	public void handleDestAlias(DestAliasCommand cmd)
	{
		synchronized (this)
		{
			invoke(DEST_ALIAS_EVENT, null, cmd);
		}
	}

    public void handleDestAlias(Collection<DestAliasCommand> aliasCommands)
    {
        if (aliasCommands != null && aliasCommands.size() >= 1)
        {
            for (DestAliasCommand cmd : aliasCommands)
            {
                handleDestAlias(cmd);
            }
        }
    }

	public void handleDestGroup(DestGroupCommand cmd)
	{
		synchronized (this)
		{
            invoke(DEST_GROUP_EVENT, null, cmd);
		}
	}

	public void handleSrcGroup(SrcGroupCommand cmd)
	{
		synchronized (this)
		{
			invoke(SRC_GROUP_EVENT, null, cmd);
		}
	}

	public void handleExclusion(ExclusionCommand cmd)
	{
		synchronized (this)
		{
			invoke(EXCLUSION_EVENT, null, cmd);
		}
	}

	public void handleGroupCat(GroupCatCommand cmd)
	{
		synchronized (this)
		{
			invoke(GROUP_CAT_EVENT, null, cmd);
		}
	}

	public void handleSrcGroupCat(SrcGroupCatCommand cmd)
	{
		synchronized (this)
		{
			invoke(SRC_GROUP_CAT_EVENT, null, cmd);
		}
	}

	public void handleMonitor(MonitorCommand cmd)
	{
		synchronized (this)
		{
			invoke(MONITOR_EVENT, null, cmd);
		}
	}

	public void handleSalvoCat(SalvoCatCommand cmd)
	{
		synchronized (this)
		{
			invoke(SALVO_CAT_EVENT, null, cmd);
		}
	}

	public void handleSalvo(SalvoCommand cmd)
	{
		synchronized (this)
		{
			invoke(SALVO_EVENT, null, cmd);
		}
	}

	public void handleDestMap(DestMapCommand cmd)
	{
		synchronized (this)
		{
			invoke(DEST_MAP_EVENT, null, cmd);
		}
	}

	public void handleSourceMap(SourceMapCommand cmd)
	{
		synchronized (this)
		{
			invoke(SOURCE_MAP_EVENT, null, cmd);
		}
	}

	public void handleRouterView(RouterViewCommand cmd)
	{
		synchronized (this) {

			invoke(ROUTER_VIEW_EVENT, null, cmd);
		}
	}

	// InitListener
	public void handleInit(RouterProxyInterface sender)
	{
		// The sender argument is ignored. SEARCH_IN_PROGRESS FALSE is queued before INIT_EVENT, so
		// listeners know the search has ended by the time they receive the router.
		synchronized (this)
		{
			sendTextMessage(Thread.currentThread().getName() + " INIT fired!");
			invoke(SEARCH_IN_PROGRESS, null, Boolean.FALSE);
			invoke(INIT_EVENT, null, this.m_router);
			
		}
	}

    // BatchListener
	public void handleBatchComplete()
	{
		synchronized (this)
		{
			invoke(BATCH_COMPLETE, null, null);
		}
	}

    public void handleException(Throwable ex) {
        // A RemoteException that wraps a cause is logged at info, and the message of its detail is
        // published. Any other throwable is logged as an error, and its own message is published,
        // which may be null.
        if (ex instanceof RemoteException && ((RemoteException) ex).detail != null ) {
            log.info("handleException", ex);
            invoke(ERROR_MESSAGE, null, ((RemoteException) ex).detail.getMessage());
        } else {
            log.error("handleException", ex);
            invoke(ERROR_MESSAGE, null, ex.getMessage());
        }
    }
}
