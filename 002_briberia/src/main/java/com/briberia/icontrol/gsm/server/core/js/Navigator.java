/*
 * Exposes a browser-style navigator object to Rhino scripts: jsGet_ methods become read-only
 * properties and jsFunction_ methods become script functions. The routers and gsmAggregator
 * properties are built on first read and cached in fields, while gsms is rebuilt on every read.
 * Most methods bracket their work with Context.enter and Context.exit so Rhino objects can be
 * created from whatever thread calls them, including discovery callbacks and timer threads.
 * setTimeout and setInterval create tasks that schedule themselves on their own daemon Timer, run
 * with this navigator as scope, and are registered through JSUtils.addSlave. A one-shot task
 * leaves its Master after running, and any task leaves it when cancelled.
 */
package com.briberia.icontrol.gsm.server.core.js;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.RouterDiscovery;
import com.briberia.icontrol.gsm.common.RouterDiscoveryFactoryIcontrol;
import com.briberia.icontrol.gsm.common.RouterDiscoveryInterface;
import com.briberia.icontrol.gsm.common.RouterDiscoveryListener;
import com.briberia.icontrol.gsm.common.RouterInterface;
import com.briberia.icontrol.gsm.server.plugins.consumers.SMTPPlugin;
import com.briberia.icontrol.gsm.service.ServiceWrapper;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.scripting.js.Master;
import com.briberia.icontrol.scripting.js.Router;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class Navigator extends ScriptableObject
{
	private static final long serialVersionUID = '\u012C';

	private static final Logger log = Logger.getLogger(Navigator.class);

	/**
	 * Prefix put in front of every script-supplied path in getPreference and setPreference, so
	 * script paths are relative to this preferences node.
	 */
	public static final String PREFS_PATH = "miranda/icontrol/gsm/scripting/";

    /**
     * Script array of routers keyed by router long ID, kept current by a discovery listener; stays
     * null until jsGet_routers is first read.
     */
    private Scriptable routers;

    /**
     * GSM script wrapper bound to the aggregator singleton, created on the first
     * jsGet_gsmAggregator call and reused afterwards, including by jsGet_gsms.
     */
    private GSM gsmAggregator;

    /* ------------------------------------------------------------------- */


    public String getClassName()
    {
        // Rhino name under which this prototype is registered and reported to scripts.
        return "Navigator";
    }

    public String jsGet_appCodeName()
    {
        return "iControl GSM";
    }

    public String jsGet_appName()
    {
        return "iControl GSM";
    }

    public String jsGet_appVersion()
    {
        return ServiceWrapper.VERSION;
    }

    public String jsGet_language()
    {
        return "en-US";
    }

    public String jsGet_vendor()
    {
        return "Miranda";
    }

    /* ------------------------------------------------------------------- */

    public Scriptable jsGet_routers()
    {
        // Only the first read builds the array and registers a listener; later reads return the
        // same live array that the listener keeps updating.
        if (routers == null)
        {
            try
            {
                // A Context is required to create the array; the finally block releases it even if
                // discovery lookup or listener registration throws.
                Context cx = Context.enter();

                routers = cx.newArray(this, 0);

                RouterDiscoveryInterface discovery = RouterDiscoveryFactoryIcontrol.getInstance().getRouterDiscovery();

                // Callbacks arrive outside any script call, so each one that creates or reads
                // Rhino objects enters its own Context; entries are keyed by getLongID(), letting
                // routerChanged and routerRemoved find the object routerAdded stored.
                RouterDiscoveryListener listener = new RouterDiscoveryListener()
                    {
                        public void routerAdded(RouterInterface router)
                        {
                            try
                            {
                                Context cx = Context.enter();
                                // Builds a Router script object through its registered constructor
                                // with routers as scope, then binds it to the discovered router
                                // before storing it.
                                Scriptable scriptRouter = cx.newObject(routers, "Router");
                                ((Router)scriptRouter).setRouter((RouterDiscovery.Router)router);
                                routers.put(((RouterDiscovery.Router)router).getLongID(), routers, scriptRouter);
                            }
                            finally
                            {
                                Context.exit();
                            }
                        }

                        public void routerChanged(RouterInterface router)
                        {
                            try
                            {
                                Context.enter();
                                // Fetches the object stored under the same long ID by routerAdded
                                // and rebinds it to the updated router data.
                                Router scriptRouter = (Router)routers.get(((RouterDiscovery.Router)router).getLongID(), routers);
                                scriptRouter.setRouter((RouterDiscovery.Router)router);
                            }
                            finally
                            {
                                Context.exit();
                            }
                        }

                        public void routerError(RouterInterface router)
                        {
                            // An errored router is handled exactly like a removed one, so it
                            // disappears from the script array.
                            routerRemoved(router);
                        }

                        public void routerRemoved(RouterInterface router)
                        {
                            routers.delete(((RouterDiscovery.Router)router).getLongID());
                        }
                    };

                // Registration happens after routers is assigned, so any callback already finds
                // the array in place.
                discovery.addListener(listener);
            }
            finally
            {
                Context.exit();
            }
        }

        return (this.routers);
    }

    /* ------------------------------------------------------------------- */

    public GSM jsGet_gsmAggregator()
    {
        if (gsmAggregator == null)
        {
            try
            {
                Context cx = Context.enter();

                // Creates a GSM script object through the registered GSM constructor and binds it
                // to the aggregator singleton.
                gsmAggregator = (GSM)cx.newObject(this, "GSM");
                gsmAggregator.initialize(GSMAggregator.getInstance());
            }
            finally
            {
                Context.exit();
            }
        }

        return (gsmAggregator);
    }

    /* ------------------------------------------------------------------- */

    public Object jsGet_gsms()
    {
    	Scriptable gsms = null;

    	try
    	{
    		Context cx = Context.enter();

    		// Built fresh on every read, so the result lists the GSM servers the aggregator knows
    		// at that moment; nothing is cached between reads.
    		gsms = cx.newObject(this, "Array");

    		Collection<String> gsmIPs = GSMAggregator.getInstance().getGSMIPs();
    		for (String gsmIP: gsmIPs)
    		{
    			GSMServer gsmProxy = GSMAggregator.getInstance().getGSMServer(gsmIP);
    			// Each server gets its own new GSM wrapper, so two reads of gsms yield distinct
    			// wrapper objects for the same server.
    			GSM gsm = (GSM)cx.newObject(this, "GSM");
    			gsm.initialize(gsmProxy);

    			// The wrapper is stored under the server's IP string as the property name, so
    			// scripts reach it as gsms[ip].
    			put(gsmIP, gsms, gsm);
    		}

    		// The aggregator joins the same object under the fixed key "aggregator", reusing the
    		// cached wrapper rather than creating a new one.
    		put("aggregator", gsms, jsGet_gsmAggregator());
    	}
    	finally { Context.exit(); }

    	return (gsms);
    }

    /* ------------------------------------------------------------------- */

    public String jsGet_securityDomain()
    {
        return (PrivilegeManager.getInstance().getDirectoryManager().getDefaultDomainPath());
    }

    /* ------------------------------------------------------------------- */

    public void jsFunction_connectCrosspoint(String routerID,
                                             Object levels,
                                             int source,
                                             Object destinations)
                                      throws RemoteException,
                                             ParameterException
    {
        // Scripts number sources from 1 while the router call takes a zero-based input, so source
        // 1 becomes input 0.
        int     input   = source - 1;
        int[]   outputs = JSUtils.toIntArray(destinations, -1);

        RouterDiscoveryInterface discovery = RouterDiscoveryFactoryIcontrol.getInstance().getRouterDiscovery();
        // Missing discovery or an unknown router only logs a warning and returns, so the script
        // sees no error and nothing is connected.
        if (discovery == null)
        {
            log.warn("jsFunction_connectCrosspoint - discovery setup failed");
            return;
        }

        // The script's router ID string is parsed into a MirandaLongID before lookup.
        RouterDiscovery.Router router = (RouterDiscovery.Router)discovery.getRouter(new MirandaLongID(routerID));
        if (router == null)
        {
            log.warn("jsFunction_connectCrosspoint - router not found: " + routerID);
            return;
        }

        router.connectCrosspoints(JSUtils.toIntArray(levels, 0), input, outputs);
    }

    /* ------------------------------------------------------------------- */

	public Logger jsFunction_getScriptingLogger(String loggerName)
	{
		// The layout is set on the shared appender named "scripting", so the loggerName from the
		// latest call tags every line written through that appender afterwards; that appender must
		// exist on this logger.
		Logger scriptingLogger = Logger.getLogger("scripting");
		scriptingLogger.getAppender("scripting").setLayout(new PatternLayout("%d [%t] %-5p %c %x - [" + loggerName + "]%m%n"));
		return (scriptingLogger);
	}

    /* ------------------------------------------------------------------- */

	public Logger jsFunction_getSNMPLogger(String loggerName)
	{
		// Same as the scripting logger, but for the shared "snmp" logger and its "snmp" appender.
		Logger snmpLogger= Logger.getLogger("snmp");
		snmpLogger.getAppender("snmp").setLayout(new PatternLayout("%d [%t] %-5p %c %x - [" + loggerName + "]%m%n"));
		return (snmpLogger);
	}

    /* ------------------------------------------------------------------- */

	public void jsFunction_resetAllLatches() throws RemoteException
	{
		((GSM)com.briberia.icontrol.gsm.server.core.GSMServer.gsmScope).jsFunction_resetAllLatches();
	}

    /* ------------------------------------------------------------------- */

	/**
	 * Return an audio clip from the specified URL.
	 *
	 * @param	url				The URL pointing to the audio clip to be retrieved
	 *
	 * @return	AudioClip		java.applet.AudioClip implementation
	 */
    public Object jsFunction_getAudioClip(String url) throws MalformedURLException
    {
    	// A malformed URL string makes the URL constructor throw MalformedURLException to the
    	// script.
    	return (Applet.newAudioClip(new URL(url)));
    }

    /* ------------------------------------------------------------------- */

	/**
	 * Prototype setTimeout used for calling a function or evaluating an
	 * expression after a given number of milliseconds.
	 *
	 * @param expression The arguments can either be function(s) or expressions
	 * @param msec The number of milliseconds to wait before the function is called
	 *
	 * @return reference to the timer task, may be used with clearTimeout
	 */
	public Object jsFunction_setTimeout(Object expression, double msec)
	{
		// msec is truncated to whole milliseconds, so 1500.9 becomes 1500; the task schedules
		// itself in its constructor and is returned wrapped, which clearTimeout later unwraps.
		return (Context.javaToJS(new NavigatorTimerTask(expression, (long)msec, false), this));
	}

    /* ------------------------------------------------------------------- */

	/**
	 * Prototype setInterval used for repeatedly calling a function or
	 * evaluating an expression every given number of milliseconds.
	 *
	 * @param expression The arguments can either be function(s) or expressions
	 * @param msec The number of milliseconds to wait for between function calls
	 *
	 * @return reference to the timer task, may be used with clearInterval
	 */
	public Object jsFunction_setInterval(Object expression, double msec)
	{
		// Same as setTimeout but with repeats set, so the delay is used both as the first delay
		// and as the period.
		return (Context.javaToJS(new NavigatorTimerTask(expression, (long)msec, true), this));
	}

    /* ------------------------------------------------------------------- */

	/**
	 * Prototype clearTimeout used to cancel a reference to an expression set
	 * in a previous call to setTimeout.
	 *
	 * @param timeout The reference returned by setTimeout
	 *
	 */
	public void jsFunction_clearTimeout(Object timeout)
	{
		if (timeout == null || timeout == Undefined.instance)
			return;
		// setTimeout/setInterval return a wrapped task, so it is unwrapped before the cast. A null
		// or undefined reference is ignored.
		if (timeout instanceof NativeJavaObject)
			timeout = ((NativeJavaObject)timeout).unwrap();
		((NavigatorTimerTask)timeout).cancel();
	}

    /* ------------------------------------------------------------------- */

	/**
	 * Prototype clearInterval used to cancel a reference to an expression set
	 * in a previous call to setInterval.
	 *
	 * @param interval The reference returned by setInterval
	 *
	 */
	public void jsFunction_clearInterval(Object interval)
	{
		// Both kinds of task share one cancel path, so either clear function accepts a reference
		// from either setter.
		jsFunction_clearTimeout(interval);
	}

    /* ------------------------------------------------------------------- */

	/*
	 * Load and execute a JavaScript source file from the given URL.
	 *
	 * This method is defined as a JavaScript function.
	 * The file contents are executed in the scope of this object.
	 *
	 */

	public void jsFunction_includeJS(String file) throws Exception
	{
		try
		{
			// The compiled script runs with this navigator as scope, so its top-level definitions
			// become properties of this object.
			Context cx = Context.enter();

			URL							request = new URL(file);
			URLConnection				connection = request.openConnection();
			connection.setDefaultUseCaches(false);
			InputStream					oInput = connection.getInputStream();
			// No charset is given, so the reader decodes with the platform default charset.
			InputStreamReader			aReader = new InputStreamReader(oInput);
			// The URL string is the source name in Rhino error messages, with line numbering
			// starting at 1.
			Script						script = cx.compileReader(aReader, file, 1, null);
			script.exec(cx, this);
		}
		finally
		{
			Context.exit();
		}
	}

    /* ------------------------------------------------------------------- */

	/*
	 * Return a JavaScript object wrapping a Jini Java service proxy for the
	 * specified long ID.
	 *
	 * This method is defined as a JavaScript function.
	 *
	 * @param	longIdString	The Long ID of the service to obtain a proxy for
	 * @param	maxWait			The maximum wait time in milliseconds (0 for the default)
	 *
	 * @return	Object		JavaScript object wrapping service proxy or NOT_FOUND
	 */

	public Object jsFunction_getService(final String longIdString, final int maxWait)
	{
		try
		{
			Context.enter();
			// getProxy blocks the calling script for up to maxWait ms, or 10000 ms when maxWait is
			// 0; if no service arrives in time the script receives NOT_FOUND.
			return (Context.javaToJS(getProxy(new MirandaLongID(longIdString), maxWait), this));
		}
		finally
		{
			Context.exit();
		}
	}

    /* ------------------------------------------------------------------- */

	/* Send an email via the specified SMTP server.
	 *
	 * @param	server		The IP/Hostname of the SMTP server
	 * @param	to			The recipient
	 * @param	from		The sender
	 * @param	subject		The subject line
	 * @param	body		The message body
	 * @param	username	The user name for server authentication
	 * @param	password	The password for server authentication
	 */
	public void jsFunction_sendEmail(String server, String to, String from, String subject, String body, String username, String password)
	{
	    SMTPPlugin.send(server, to, from, subject, body, username, password);
	}

    /* ------------------------------------------------------------------- */

	private Object getProxy(final MirandaLongID longID, final int maxWait)
	{
		// One-element array so the anonymous listener can replace the result; the array also
		// serves as the monitor for the wait and notify below.
		final Object proxy[] = { Scriptable.NOT_FOUND };
		// The template matches on the long ID entry alone, with no service ID and no type
		// restriction.
		ServiceTemplate st = new ServiceTemplate(null, null, new Entry[]{ longID });
		MTLookupLocatorExt locator = null;
		try
		{
			MTNotifyInterfaceExt listener = new MTNotifyInterfaceExt()
				{
					public void serviceAdded(ServiceItem serviceItem, String serviceURL)
					{
						log.info("getProxy.<MTNotifyInterfaceExt>.serviceAdded " + serviceItem.service);
				        serviceChanged(serviceItem, serviceURL);
				    }

					public void serviceRemoved(ServiceID id, String serviceURL)
					{
						log.info("getProxy.<MTNotifyInterfaceExt>.serviceRemoved " + id);
						// A removal resets the result to NOT_FOUND, so the waiting loop keeps
						// waiting or returns NOT_FOUND at the deadline.
						proxy[0] = Scriptable.NOT_FOUND;
					}

					public void serviceChanged(ServiceItem serviceItem, String serviceURL)
				    {
				        // Only non-null proxies are stored and wake the waiter; serviceAdded is
				        // routed through here as well.
				        if (serviceItem.service != null)
				        {
					        synchronized(proxy)
				    		{
					            proxy[0] = serviceItem.service;
					            proxy.notify();
				    		}
				        }
				    }
				};

			locator = new MTLookupLocatorExt(st, listener, 0);
			synchronized (proxy)
			{
				// A maxWait of 0 means the 10000 ms default. serviceChanged wakes this wait early
				// by notifying on the same monitor (this call's proxy array) once it has a non-null proxy.
				long deadline = System.currentTimeMillis() + (maxWait != 0 ? maxWait : 10000L);
				try
				{
					// The remaining time is recomputed after each wake-up, e.g. maxWait 3000 woken
					// after 1000 ms with no proxy waits about 2000 ms more; a negative maxWait
					// puts the deadline in the past, so NOT_FOUND returns at once.
					for (long left; (proxy[0] == Scriptable.NOT_FOUND) && ((left = deadline - System.currentTimeMillis()) > 0); )
						proxy.wait(left);
				}
				catch (InterruptedException xcpt) { log.error("getProxy - wait interrupted", xcpt); }
			}
		}
		catch (IOException xcpt) { log.error("getProxy", xcpt); }
		finally
		{
			// The locator is reset whether or not a proxy was found, after the result is already
			// held in proxy[0].
			if (locator != null)
				locator.resetLocator();
		}

		return (proxy[0]);
	}

    public Object jsFunction_getLogger(String name)
    {
        return (Context.javaToJS(Logger.getLogger(name), this));
    }

    /* ------------------------------------------------------------------- */

	public Object jsFunction_lookup(Scriptable templatesArg, int maxMatches, int maxDelay)
	                         throws 	RemoteException,
	               							MalformedURLException,
	                						ClassNotFoundException
	{
	    // Template parsing, matching limits and delay handling are all left to
	    // JiniServiceItem.lookup.
	    return (JiniServiceItem.lookup(templatesArg, maxMatches, maxDelay));
	}

    /* ------------------------------------------------------------------- */

	public String jsFunction_getPreference(String path, String nodeKey, Object defaultValue)
	{
		// Script values that arrive as wrapped Java objects are unwrapped first so String.valueOf
		// sees the Java value itself.
		if (defaultValue instanceof Wrapper)
			defaultValue = ((Wrapper)defaultValue).unwrap();
		// NOT_FOUND, null or undefined means no default; anything else is stored as its string
		// form, e.g. a JavaScript number 5 passed as a Double becomes "5.0".
		String dv = ((defaultValue == NOT_FOUND) || (defaultValue == null) || (defaultValue == Undefined.instance) ? null : String.valueOf(defaultValue));
		return (PreferencesFacade.getInstance().get(PREFS_PATH + path, nodeKey, dv));
	}

    /* ------------------------------------------------------------------- */

	public void jsFunction_setPreference(String path, String nodeKey, Object value)
	{
		if (value instanceof Wrapper)
			value = ((Wrapper)value).unwrap();
		// Null-like script values are handed to the facade as null, and other values are converted
		// exactly as in getPreference.
		String v = ((value == NOT_FOUND) || (value == null) || (value == Undefined.instance) ? null : String.valueOf(value));
		PreferencesFacade.getInstance().put(PREFS_PATH + path, nodeKey, v);
	}

    /* ------------------------------------------------------------------- */

	public SNMPDCDriver jsFunction_createSNMPDriver(	String devicePath,
	                                			        String deviceHost,
	                                			        String deviceClass,
	                                			        String uniqueID,
															GSM gsm,
															GSMAlarm allAlarm)
	                                          throws UnsupportedEncodingException
	{
        // Context.enter comes before the try, so the finally block only runs once a Context is
        // actually entered.
        Context cx = Context.enter();
        try
        {
			// The driver is created through its registered script constructor, then its
			// package-visible fields are filled in directly.
			SNMPDCDriver snmpdcDriver = (SNMPDCDriver)cx.newObject(this, "SNMPDCDriver");
			snmpdcDriver.devicePath = devicePath;
			snmpdcDriver.deviceURI = "snmp://" + URLEncoder.encode(deviceClass, "UTF-8") + ':' + deviceHost;
			snmpdcDriver.host = deviceHost;
			snmpdcDriver.deviceClass = deviceClass;
			snmpdcDriver.gsm = gsm;
			snmpdcDriver.alarm = allAlarm;
			return (snmpdcDriver);
        }
        finally
        {
            Context.exit();
        }
	}

    /* ------------------------------------------------------------------- */
    /* ------------------------------------------------------------------- */

	class NavigatorTimerTask extends TimerTask implements Destroyable
	{
		/**
		 * Master current on the creating thread, captured so run() can push it onto the timer
		 * thread; null when none is current.
		 */
		private final Master master;
		private final Object action;
		private final boolean repeats;

		/**
		 * Scheduling happens here, so the countdown starts at construction; Timer.schedule rejects
		 * a negative delay, and for intervals a period of 0 or less, with
		 * IllegalArgumentException.
		 */
		public NavigatorTimerTask(Object action, long msec, boolean repeats)
		{
			this.master = JSUtils.getCurrentMaster();
			this.action = action;
			this.repeats = repeats;

			// Registered with JSUtils before scheduling, so the task is known as a slave before it
			// can first run.
			JSUtils.addSlave(this);

			// Each task gets its own daemon Timer named by kind and delay, so pending tasks do not
			// keep the JVM alive.
			Timer timer = new Timer((repeats ? "Scripted interval " : "Scripted timeout ") + msec, true);
			if (repeats)
				timer.schedule(this, msec, msec);
			else
				timer.schedule(this, msec);
	    }

		public void run()
		{
	    	try
			{
	    		// The captured master is pushed for the duration of the run and popped in the
	    		// finally block.
	    		if (master != null) JSUtils.pushMaster(master);
	    		Context cx = Context.enter();
	    		// A string is evaluated as script source with the navigator as scope and the
	    		// string itself as source name; a Callable is called with the navigator as scope
	    		// and this, with no arguments; a Runnable runs directly; other types do nothing.
	    		if (action instanceof String)
				{
	     			String scriptString = (String)action;
	            	cx.evaluateString(Navigator.this, scriptString, scriptString, 1, null);
	    		}
				else if (action instanceof Callable)
	    			((Callable)action).call(cx, Navigator.this, Navigator.this, new Object[]{});
	    		else if (action instanceof Runnable)
	    			((Runnable)action).run();
	    	}
	    	catch (Exception e)
			{
	            // Errors are logged and swallowed, so a failing interval keeps firing on later
	            // periods.
	            Navigator.log.error("NavigatorTimerTask.run", e);
	        }
	        finally
			{
	    		Context.exit();
	    		if (master != null)
				{
	    			// A one-shot task leaves its master after running; a repeating task stays
	    			// registered until cancelled.
	    			if (!repeats) removeSlave();
	    			JSUtils.popMaster();
	    		}
	        }
	    }

		public void destroy()
		{
			// Destroying the task is the same as cancelling it, including leaving its master.
			cancel();
		}

		public boolean cancel()
		{
			// The task leaves its master before the timer task itself is cancelled.
			removeSlave();
			return (super.cancel());
		}

		private void removeSlave()
		{
			if (master != null)
				master.removeSlave(this);
		}
	}
}
