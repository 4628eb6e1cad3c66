/*
 * Exposes a discovered router to Rhino scripts as the host class "Router". The jsGet_ properties
 * and jsFunction_ methods read router metadata and labels, connect and lock crosspoints, take
 * salvos and browse groups. They delegate either to the wrapped RouterDiscovery.Router or to its
 * proxy cast to LogicalRouter. setRouter must be called before anything but getClassName, since
 * every other member reads the router field. Several methods take 1-based source and destination
 * numbers from scripts and subtract one before calling the router. Lock changes reach scripts
 * through handleLock once addLockListener has registered this object, and router text messages
 * reach them through a RouterMessageListenerImpl cached on each script listener object.
 */
package com.briberia.icontrol.scripting.js;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.RouterDiscovery;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.listeners.LockListener;
import com.briberia.icontrol.routers.common.listeners.RouterMessageListener;
import com.briberia.icontrol.routers.exceptions.CategoryNotFoundException;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.exceptions.ExclusionException;
import com.briberia.icontrol.routers.exceptions.LockException;
import com.briberia.icontrol.routers.exceptions.SalvoNotFoundException;
import com.briberia.icontrol.routers.exceptions.UnassignedDestException;
import com.briberia.icontrol.routers.exceptions.UnassignedSourceException;
import com.briberia.icontrol.service.InputPort;
import com.briberia.icontrol.service.OutputPort;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.SystemPort;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ServiceItemFilter;

import org.apache.commons.collections.Transformer;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class Router extends ScriptableObject implements LockListener
{
	private static final Logger log	= Logger.getLogger(Router.class);
	private static final long serialVersionUID = 300L;
	/**
	 * Property name under which connectCrosspoint stores the Java RouterMessageListener on the
	 * script's listener object, so later calls with the same object reuse it instead of creating
	 * another.
	 */
	private static final String NATIVE_ROUTER_LISTENER_KEY = "__nativerouterlistener__";

	/**
	 * Discovery record for the wrapped router; its getProxy() supplies the service object used for
	 * labels, locks, salvos and groups.
	 */
	RouterDiscovery.Router	router;
	/**
	 * Script objects notified by handleLock. It is null whenever none are registered, and add and
	 * remove keep that state in step with whether this object is set as the LogicalRouter's lock
	 * listener. Being transient, it comes back null after deserialization.
	 */
	private transient Set<Scriptable> lockListeners;

	/**
	 * Rhino builds host objects through this no-argument constructor, so the router is supplied
	 * afterwards by setRouter.
	 */
	public Router()
	{
	}

	public void setRouter(RouterDiscovery.Router router)
	{
		this.router	= router;	
	}

	public String getClassName()
	{
		return "Router";
	}


	/**
	 * Hands scripts the router proxy wrapped by Context.javaToJS, so they can call its Java
	 * methods directly, including ones not mirrored here.
	 */
	public Object jsGet_service()
	{
		// Return a proxy to the Router
		return Context.javaToJS ( router.getProxy(), this );
	}

	public String jsGet_name()
	{
		return router.getRouterName();
	}

	public String jsGet_type()
	{
		return router.getRouterType();
	}

	public int jsGet_numLevels()
	{
		return router.getNumLevels();
	}

	public int jsGet_numInputs()
	{
		return router.getNumInputs();
	}

	public int jsGet_numOutputs()
	{
	    return router.getNumOutputs();
	}

	public int jsGet_uriFormat()
	{
	    return router.getUriFormat();
	}

	/**
	 * Convenience method for connecting sources to destinations on a router. If a RouterMessageListener
	 * is passed, an implementation of the listener interface is created that knows how to pass messages to javascript.
	 * This listener is stored on the given Javascript listener object, and passed to Router.connectCrosspoints.
	 */
	public void jsFunction_connectCrosspoint ( Object levels, int source, Object destinations,
                                               Object textMessageListener ) throws RemoteException, ParameterException
	{
		// Script source numbers are 1-based and the router takes 0-based inputs, so source 1
		// becomes input 0.
		int input = source -1;
		int[] outputs;
        // A string names a destination group, looked up with a null category, whose destination
        // numbers are used as stored. Any other value is converted from a number or array by
        // JSUtils.
        if (destinations instanceof String) {
            LogicalRouter logicalRouter = (LogicalRouter) router.getProxy();
            DestGroup group = logicalRouter.getDestGroup(null, (String)destinations);
            outputs = group.getDests();
        } else {
            outputs = JSUtils.toIntArray(destinations, -1);
        }

	    if (textMessageListener instanceof Scriptable) {

	        RouterMessageListener routerMsgListener = null;

            // Has a RouterMessageListener already been created for the given scope?
	        Scriptable listener = (Scriptable) textMessageListener;
	        // Reads the cached listener back from the script object. Rhino may return it wrapped
	        // in a NativeJavaObject, so it is unwrapped before the type test.
	        Object object = listener.get(NATIVE_ROUTER_LISTENER_KEY, listener);
	        if (object instanceof NativeJavaObject) {
		        object = ((NativeJavaObject)object).unwrap();
	        }

	        if (object instanceof RouterMessageListener) {
                routerMsgListener = (RouterMessageListenerImpl) object;
	        } else {
                // No RouterMessageListener found for this scope, so we need to create one now.
                routerMsgListener = new RouterMessageListenerImpl ( listener );
            	// Caching the new listener on the script object gives each script listener one
            	// Java listener, however many connects it is passed to.
            	listener.put(NATIVE_ROUTER_LISTENER_KEY, listener, Context.javaToJS(routerMsgListener, listener));
	        }

            // The listener overload lets router text messages reach the script object's
            // handleTextMessage function through RouterMessageListenerImpl; without a listener
            // object the plain overload is used.
            router.connectCrosspoints(getLevelList(levels), input, outputs, routerMsgListener);
	    } else {
            router.connectCrosspoints(getLevelList(levels), input, outputs);
	    }
	}

	public int jsFunction_getConnectedSource ( int level, int destination ) throws ParameterException
	{
		return router.getConnectedSource( level, destination );
	}

	public int jsFunction_getPreviousSource ( int level, int destination ) throws ParameterException
	{
		return router.getPreviousSource( level, destination );
	}

	/**
	 * The script's 1-based source is shifted to 0-based for the proxy, whereas getSourceLabel
	 * below passes its number unchanged to the discovery record.
	 */
	public void jsFunction_setSourceLabel ( int levelID, int source, String label )  throws ParameterException
	{
		router.getProxy().setSourceLabel ( levelID, source -1, label );
	}

	public String jsFunction_getSourceLabel ( int levelID, int source )  throws ParameterException
	{
		return router.getSourceLabel(levelID, source);
	}

	public String[] jsFunction_getSourceLabels(int levelID)  throws ParameterException
	{
		return router.getSourceLabels( levelID );
	}

	public String[] jsFunction_getDestinationLabels(int levelID)  throws ParameterException
	{
		return router.getDestinationLabels( levelID );
	}

	/**
	 * Looks the label up among the level's source labels and returns its 1-based position, or -1.
	 */
	public int jsFunction_getSourceIndex( int levelID, String label ) throws ParameterException
	{
		String[] labels = router.getSourceLabels(levelID);
		return getIndexFromLabel(labels, label);
	}

	/**
	 * Linear search that returns the position plus one, matching the 1-based numbering scripts
	 * use. For labels {"Cam1","Cam2"} and "Cam2" it returns 2. A null label or no match gives -1,
	 * and with duplicate labels the first match wins.
	 */
	private int getIndexFromLabel(String[] labels, String label)
	{
		if (label == null) {
			return -1;
		}

		for (int i=0; i<labels.length; i++) {
			if (label.equals(labels[i])) {
			    return i + 1;
			}
		}

		return -1;
	}

	public String jsFunction_getDestinationLabel ( int levelID, int dest )  throws ParameterException
	{
		return router.getDestinationLabel ( levelID, dest );
	}

	public void jsFunction_setDestinationLabel ( int level, int dest, String label )  throws ParameterException
	{
		// The destination is shifted from 1-based to 0-based, as in setSourceLabel.
		router.getProxy().setDestinationLabel(level, dest-1, label);
	}

	public void jsFunction_connectFreeSource ( int level, int dest ) throws  ParameterException
	{
    	// Level and destination go to the proxy unchanged here.
    	router.getProxy().connectFreeSource(level, dest);
    }

	public int jsFunction_getDestinationIndex(int levelID, String label) throws ParameterException
	{
		String[] labels = router.getDestinationLabels( levelID );
		return getIndexFromLabel(labels, label);
	}

	/**
	 * Same as lockCrosspoint, with the destination and level arguments in the opposite order.
	 */
	public void jsFunction_lockCrosspoints(Object destinations, Object levelIDs, String lockMessage)
			throws DisabledLevelException, LockException, UnassignedDestException
	{
         jsFunction_lockCrosspoint(levelIDs, destinations, lockMessage);
    };

	/**
	 * Convenience method for locking destinations on a router
	 */
    public void jsFunction_lockCrosspoint(Object levelIDs, Object destinations, String lockMessage)
			throws DisabledLevelException, LockException, UnassignedDestException {

        int[] outputs;

        // Get destinations
        LogicalRouter logicalRouter = (LogicalRouter)router.getProxy();
        if (destinations instanceof String) {
            DestGroup group = logicalRouter.getDestGroup(null, (String)destinations);
            outputs = group.getDests();
        } else {
            outputs = JSUtils.toIntArray(destinations, -1);
        }

        // Levels pass through getLevelList, so a -1 anywhere expands to every level of the router.
        logicalRouter.lockCrosspoints(outputs, getLevelList(levelIDs), lockMessage, null);
    }

    /**
     * Same as unlockCrosspoint, with the destination and level arguments in the opposite order.
     */
    public void jsFunction_unlockCrosspoints(Object destinations, Object levelIDs) throws DisabledLevelException, UnassignedDestException
	{
        jsFunction_unlockCrosspoint(levelIDs, destinations);
    }

	/**
	 * Convenience method for unlocking destinations on a router
	 */
    public void jsFunction_unlockCrosspoint(Object levelIDs, Object destinations)
			throws DisabledLevelException, UnassignedDestException {

        int[] outputs;

        // Get destinations
        LogicalRouter logicalRouter = (LogicalRouter)router.getProxy();
        if (destinations instanceof String) {
            DestGroup group = logicalRouter.getDestGroup(null, (String)destinations);
            outputs = group.getDests();
        } else {
            outputs = JSUtils.toIntArray(destinations, -1);
        }

        logicalRouter.unlockCrosspoints(outputs, getLevelList(levelIDs));
    }

	/**
	 * The first listener registers this object as the LogicalRouter's lock listener; later ones
	 * are only added to the set. A Scriptable already in the set is not added twice.
	 */
	public synchronized void jsFunction_addLockListener(Scriptable listener)
	{
		if (lockListeners == null) {
			lockListeners = new HashSet<>();
			((LogicalRouter)router.getProxy()).setLockListener(this);
		}
		lockListeners.add(listener);
	}

	/**
	 * Removing the last listener deregisters this object and resets the set to null, so the next
	 * add registers again. Removing an unknown listener, or calling this before any add, changes
	 * nothing.
	 */
	public synchronized void jsFunction_removeLockListener(Scriptable listener)
	{
		if (lockListeners != null) {
			lockListeners.remove(listener);

			if (lockListeners.isEmpty()) {
				((LogicalRouter)router.getProxy()).setLockListener(null);
				lockListeners = null;
			}
		}
	}

    /**
     * Same check as hasLock, with the parameter order reversed.
     */
    public boolean jsFunction_isLocked(int dest, int level)
	{
        return jsFunction_hasLock(level, dest);
    }

	/**
	 * Convenience method for checking if a destination is locked for a certain level on a router
	 */
    public boolean jsFunction_hasLock(int level, int dest)
	{
		// Routers whose proxy is not a LogicalRouter report no locks rather than failing.
		if (!(router.getProxy() instanceof LogicalRouter)) {
			return false;
		}

        LogicalRouter logicalRouter = (LogicalRouter) router.getProxy();

        // The script's 1-based destination is looked up by its 0-based index. Any lock on the
        // requested level counts, whatever its other fields hold.
        Collection collection = logicalRouter.getDestLocks(dest - 1);
		if (collection == null) {
			return false;
		}

		Iterator i = collection.iterator();
		while (i.hasNext()) {
			Lock lock = (Lock) i.next();
			if (lock.getLevel() == level) {
				return true;
			}
		}
		return false;
    }

	/**
	 * Convenience method for returning locking comments for a certain level on a router
	 */
    public String jsFunction_getLockComment(int dest, int levelID)
    {
        if (!(router.getProxy() instanceof LogicalRouter)) {
            return null;
        }

        LogicalRouter logicalRouter = (LogicalRouter) router.getProxy();

        // Same lookup as hasLock. It returns the comment of the first lock on the level, or null
        // if the router has no lock support, the destination has no locks, or none is on this
        // level.
        Collection collection = logicalRouter.getDestLocks(dest - 1);
        if (collection == null) {
            return null;
        }

        Iterator i = collection.iterator();
        while (i.hasNext()) {
            Lock lock = (Lock) i.next();
            if (lock.getLevel() == levelID) {
                return lock.getComment();
            }
        }
        return null;
    }

    public void jsFunction_takeSalvo(String salvoName) throws SalvoNotFoundException, CategoryNotFoundException,
            RemoteException, DisabledLevelException, ExclusionException, LockException, UnassignedDestException,
            UnassignedSourceException {

        // The salvo is taken from the "." category. The event is logged only after takeSalvo
        // returns, so if it throws, nothing is logged.
        LogicalRouter logicalRouter = (LogicalRouter) router.getProxy();
        logicalRouter.takeSalvo(".", salvoName, false, null);

        // log salvo event
		try {
            // The event URI embeds the router's long ID and the URL-encoded salvo name, so a salvo
            // named "Show A" appears as Show+A.
            AlarmDescriptor desc = new AlarmDescriptorImpl ( URI.create ( "event:routerSalvo://" + router.getLongId() + '/' + URLEncoder.encode(salvoName, "UTF-8")), "salvo " + salvoName,
                                                             new String[] { "Router", router.getRouterName() + " (" + router.getNumInputs() + "x" + router.getNumOutputs() + ')', "salvo " + salvoName },
                                                             router.getRouterType(), router.getRouterURI(), 2 );
            AlarmHelper.logEvent( GSMAggregator.getInstance(), desc, "Salvo (" + salvoName + ')');
		}
		catch ( UnsupportedEncodingException e) {
			log.error( "jsFunction_takeSalvo - " + salvoName + " on " + router.getLongID(), e );
		}
    }

    /**
     * Returns an empty script array when the proxy is not a LogicalRouter.
     */
    public Scriptable jsFunction_getSalvoCategoryNames() {
        if ( !(router.getProxy() instanceof LogicalRouter) ) {
            return new NativeArray(0);
        }

        LogicalRouter logicalRouter = (LogicalRouter) router.getProxy();

        // Gather all category names into a NativeArray.
        return JSUtils.iteratorToScriptable(logicalRouter.getSalvoCategories());
    }

    public Scriptable jsFunction_getSalvoNames(Object categoryNameObject) {
        if ( !(router.getProxy() instanceof LogicalRouter)) {
            return new NativeArray(0);
        }

        // A missing argument (null, Rhino's NOT_FOUND or undefined) selects the "." category, the
        // same one takeSalvo uses.
        String categoryName = (categoryNameObject == null || categoryNameObject == NOT_FOUND ||
                categoryNameObject instanceof Undefined) ? "." : categoryNameObject.toString();

        LogicalRouter logicalRouter = (LogicalRouter) router.getProxy();

        // Gather all salvo names into a NativeArray.
        return JSUtils.iteratorToScriptable(logicalRouter.getSalvos(categoryName), new Transformer() {
            // Maps each Salvo from the iterator to its name, so scripts get strings rather than
            // Salvo objects.
            public Object transform(Object arg) {
                Salvo salvo = (Salvo) arg;
                return salvo.getSalvoName();
            }
        });
    }

    public String jsFunction_getLevelName( int levelID )
    {
        return router.getLevelName( levelID );
    }

    /**
     * Destination devices are found through InputPort attributes and source devices through
     * OutputPort attributes. The number is compared with the port's remote ID as given, with no
     * 1-based shift.
     */
    public Scriptable jsFunction_getDestinationDevice(int levelID, int dest)
    {
        return getPortDevice ( InputPort.class, levelID, dest );
    }

	public Scriptable jsFunction_getSourceDevice(int levelID, int dest)
	{
		return getPortDevice ( OutputPort.class, levelID, dest );
	}

	public String[] jsFunction_getSourceGroups(String categoryName) throws ParameterException
	{
		if (!(router.getProxy() instanceof LogicalRouter)) {
			return null;
		}

		LogicalRouter logicalRouter = (LogicalRouter) router.getProxy();

		Iterator srcGroups = null;

		// Rhino converts a missing script argument to the string "undefined" for a String
		// parameter, so that value, in any letter case, selects the null category.
		if (categoryName.equalsIgnoreCase("undefined")) {
			srcGroups = logicalRouter.getSrcGroups(null);	
		} else {
			srcGroups = logicalRouter.getSrcGroups(categoryName);	
		}

		// A null iterator gives null rather than an empty array, as does a proxy that is not a
		// LogicalRouter.
		if (srcGroups == null) {
			return null;
		}

		List srcGroupNames = new ArrayList();
		while(srcGroups.hasNext()) {
			SrcGroup group = (SrcGroup)srcGroups.next();
			srcGroupNames.add(group.getGroupName());
		}

		return (String[])srcGroupNames.toArray(new String[srcGroupNames.size()]);	
	}

	public String[] jsFunction_getDestinationGroups(String categoryName) throws ParameterException
	{
		if (!(router.getProxy() instanceof LogicalRouter)) {
			return null;
		}

		LogicalRouter logicalRouter = (LogicalRouter) router.getProxy();

		Iterator destGroups = null;

		if (categoryName.equalsIgnoreCase("undefined")) {
			destGroups = logicalRouter.getDestGroups(null);
		} else {
			destGroups = logicalRouter.getDestGroups(categoryName);
		}

		if (destGroups == null) {
			return null;
		}

		List destGroupNames = new ArrayList();
		while(destGroups.hasNext()) {
			DestGroup group = (DestGroup)destGroups.next();
			destGroupNames.add(group.getGroupName());
		}

		return (String[])destGroupNames.toArray(new String[destGroupNames.size()]);	
	}

	/**
	 * Returns the group's source numbers as stored in the group, with no index shift; category
	 * handling is the same as in getSourceGroups.
	 */
	public int[] jsFunction_getGroupSources(String groupName, String categoryName) throws ParameterException
	{
		if (!(router.getProxy() instanceof LogicalRouter)) {
			return null;
		}

		LogicalRouter logicalRouter = (LogicalRouter) router.getProxy();

		SrcGroup srcGroup = null;
		if (categoryName.equalsIgnoreCase("undefined")) {
			srcGroup = logicalRouter.getSrcGroup(null, groupName);
		} else {
			srcGroup = logicalRouter.getSrcGroup(categoryName, groupName);
		}

		if (srcGroup == null) {
			return null;
		}

		return srcGroup.getSrcs();
	}

	public int[] jsFunction_getGroupDestinations(String groupName, String categoryName) throws ParameterException
	{
		if (!(router.getProxy() instanceof LogicalRouter)) {
			return null;
		}

		LogicalRouter logicalRouter = (LogicalRouter) router.getProxy();

		DestGroup destGroup = null;

		if (categoryName.equalsIgnoreCase("undefined")) {
			destGroup = logicalRouter.getDestGroup(null, groupName);
		} else {
			destGroup = logicalRouter.getDestGroup(categoryName, groupName);
		}

		if (destGroup == null) {
			return null;
		}

		return destGroup.getDests();
	}

    /**
     * Asks JiniAttributes.lookupRemote for a service whose attributes include a port of the given
     * class that points at this router, level and port. The filter accepts a service as soon as
     * one attribute matches.
     */
    private Scriptable getPortDevice(final Class clazz, final int levelID, final int dest)
    {
        return JiniAttributes.lookupRemote ( this, new ServiceItemFilter() {
            public boolean check(ServiceItem si)
            {
                Entry[] attributes = si.attributeSets;
                for (int i=0; i< attributes.length; i++) {
                    if (clazz.isInstance(attributes[i])) {
                        SystemPort port = (SystemPort) attributes[i];
                        // Ports with no remote level or port ID, or attached to other equipment,
                        // are skipped. The IDs are strings and are parsed before comparing, so a
                        // non-numeric ID simply fails to match.
                        if (port.remoteLevelID != null &&
                                port.remotePortID != null &&
                                router.getLongID().equals(port.remoteEquipmentID)) {
                            try {
                                if (Integer.parseInt(port.remoteLevelID) == levelID &&
                                        Integer.parseInt(port.remotePortID) == dest) {
                                    return true;
                                }
                            } catch (NumberFormatException xcpt) {
                                // do nothing
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Called by the LogicalRouter for each lock change once addLockListener has registered this
     * object.
     */
    public void handleLock(LockCommand cmd)
    {
        Iterator iter;
        synchronized (this) {
            if (lockListeners == null) {
                return;
            }
            // The listener set is copied while the monitor is held, so scripts run without holding
            // it and add or remove calls made during dispatch do not disturb the iteration.
            iter = new ArrayList<Scriptable>(lockListeners).iterator();
        }
        // Type 0 dispatches onLock and any other type onUnlock. The destination ID is passed
        // exactly as the lock holds it, with no shift to 1-based.
        String method = (cmd.getType() == 0) ? "onLock" : "onUnlock";
        Object[] argument = { new Integer(cmd.getLock().getDestId()) };

        while (iter.hasNext()) {
            try {
                Scriptable listener = (Scriptable) iter.next();

                // Each call enters its own Rhino Context on this thread and exits it in finally. A
                // listener without the named function is only logged, and any exception is logged
                // per listener so the remaining listeners still run.
                Context cx = Context.enter();
                try {
                    Object field = listener.get(method, listener);
                    if(field instanceof Function) {
                        Function f = ((Function)field);
                        f.call(cx, f.getParentScope(), listener, argument);
                    } else {
                        log.debug("handleLock - no function named " + method);
                    }
                } finally  {
                    Context.exit();
                }
            } catch (Exception xcpt) {
                log.error("handleLock", xcpt);
            }
        }
    }

    /**
     * Inner class to handle text messages from routers.
     * Passes the messages to javascript where they can be handled.
     */
    private class RouterMessageListenerImpl implements RouterMessageListener
    {
	    /**
	     * Script object whose handleTextMessage function receives router messages.
	     */
	    private Scriptable jsListener;

	    public RouterMessageListenerImpl(Scriptable jsListener)
	    {
		    this.jsListener = jsListener;
	    }

		public void handleTextMessage (String routerMessage)
		{
			log.debug("handleTextMessage - router Message passed to Javascript ");
			invoke("handleTextMessage", routerMessage);

		}

		/**
		 * Call the method named 'handler.' This method *must* accept one parameter
		 * which can be cast to a String.
		 */
		private void invoke ( String handler, String message )
		{
			// The handler is fetched before the Context is entered; if the property is missing or
			// not a function, the message is dropped silently. The function itself is passed as
			// the scope argument and jsListener as this.
			Object object = jsListener.get(handler, jsListener);
			Context cx = Context.enter();
			try
			{
				if ( object instanceof Function )
				{
					Function function = (Function) object;
					function.call( cx, function, jsListener, new Object[] { message } );
				}
            }
			finally
			{
				Context.exit();
			}
		}
	}

    /**
     * Only logs the text; delivery to scripts goes through RouterMessageListenerImpl instead.
     */
    public void handleTextMessage(TextMessageCommand cmd)
    {
        log.debug("handleTextMessage - command received :" + cmd.getTextMessage());
    }

    /**
     * For levels [1, -1] the result is router.getLevelIDs(), not [1]. A list without -1 is
     * returned as converted.
     */
    private int[] getLevelList(Object levels)
    {
        // If any level is -1, use all levels
        int[] ids = JSUtils.toIntArray(levels, 0);
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == -1) {
                return router.getLevelIDs();
            }
        }
        return ids;
    }
}
