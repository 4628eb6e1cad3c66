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

/**
 * Navigator object.
 *
 */
public class Navigator extends ScriptableObject {
	private static final long serialVersionUID = 300L;

	private static final Logger log = Logger.getLogger(Navigator.class);

	/**
	 * Path of the scripting preferences
	 */
	public static final String PREFS_PATH = "miranda/icontrol/gsm/scripting/";

	/**
	 * Array with all the available routers.
	 */
	private Scriptable routers;

	/**
	 * The GSM object.
	 */
	private GSM gsmAggregator;

	/**
	 * @see org.mozilla.javascript.ScriptableObject#getClassName()
	 */
	@Override
	public String getClassName() {
		return "Navigator";
	}

	public String jsGet_appCodeName() {
		return "iControl GSM";
	}

	public String jsGet_appName() {
		return "iControl GSM";
	}

	public String jsGet_appVersion() {
		return ServiceWrapper.VERSION;
	}

	public String jsGet_language() {
		return "en-US";
	}

	public String jsGet_vendor() {
		return "Miranda";
	}

	/**
	 * Returns the array of discovered routers, created and kept up to date on
	 * first access.
	 * 
	 * @return the routers array
	 */
	public Scriptable jsGet_routers() {
		// Built once per Navigator. After that routers is non-null, so the discovery listener is
		// registered only once and keeps the array in sync.
		if (routers == null) {
			try {
				Context cx = Context.enter();
				routers = cx.newArray(this, 0);
				RouterDiscoveryInterface discovery = RouterDiscoveryFactoryIcontrol.getInstance().getRouterDiscovery();
				// register a listener for the discovery process
				RouterDiscoveryListener listener = new RouterDiscoveryListener() {
					/**
					 * {@inheritDoc}
					 */
					public void routerAdded(RouterInterface router) {
						try {
							Context cx = Context.enter();
							Scriptable scriptRouter = cx.newObject(routers, "Router");
							((Router) scriptRouter).setRouter((RouterDiscovery.Router) router);
							// The entry is keyed by the router's long ID, so a router added again
							// with the same ID replaces its entry.
							routers.put(((RouterDiscovery.Router) router).getLongID(), routers, scriptRouter);
						} finally {
							Context.exit();
						}
					}

					/**
					 * {@inheritDoc}
					 */
					public void routerChanged(RouterInterface router) {
						try {
							Context.enter();
							Router scriptRouter = (Router) routers.get(((RouterDiscovery.Router) router).getLongID(),
									routers);
							scriptRouter.setRouter((RouterDiscovery.Router) router);
						} finally {
							Context.exit();
						}
					}

					/**
					 * {@inheritDoc}
					 */
					public void routerError(RouterInterface router) {
						// A router in error is dropped from the array exactly as if it had been
						// removed.
						routerRemoved(router);
					}

					/**
					 * {@inheritDoc}
					 */
					public void routerRemoved(RouterInterface router) {
						routers.delete(((RouterDiscovery.Router) router).getLongID());
					}
				};
				discovery.addListener(listener);
			} finally {
				Context.exit();
			}
		}
		return routers;
	}

	/**
	 * Returns the GSM object wrapping the aggregator, created on first access.
	 * 
	 * @return the aggregator GSM
	 */
	public GSM jsGet_gsmAggregator() {
		if (gsmAggregator == null) {
			try {
				Context cx = Context.enter();
				gsmAggregator = (GSM) cx.newObject(this, "GSM");
				gsmAggregator.initialize(GSMAggregator.getInstance());
			} finally {
				Context.exit();
			}
		}
		return gsmAggregator;
	}

	/**
	 * Returns an array of GSM objects keyed by IP address, plus the aggregator.
	 * 
	 * @return the GSMs array
	 */
	@SuppressWarnings("unchecked")
	public Object jsGet_gsms() {
		// Unlike routers, a new array and new GSM wrappers are built on every read.
		Scriptable gsms = null;
		try {
			Context cx = Context.enter();
			// create a JS array
			gsms = cx.newObject(this, "Array");
			// populate the array with the IP address of the GSMs
			Collection<String> gsmIPs = GSMAggregator.getInstance().getGSMIPs();
			for (String gsmIP : gsmIPs) {
				GSMServer gsmProxy = GSMAggregator.getInstance().getGSMServer(gsmIP);
				GSM gsm = (GSM) cx.newObject(this, "GSM");
				gsm.initialize(gsmProxy);
				// This object's put is called with gsms as the start object. Rhino stores the
				// value on gsms as long as this Navigator has no own property of that name.
				put(gsmIP, gsms, gsm);
			}
			// The aggregator entry is the cached jsGet_gsmAggregator object, shared with every
			// other caller.
			put("aggregator", gsms, jsGet_gsmAggregator());
		} finally {
			Context.exit();
		}
		return gsms;
	}

	/**
	 * Returns the path of the default security domain of the current server.
	 * 
	 * @return the Security Domain of the current server
	 */
	public String jsGet_securityDomain() {
		return PrivilegeManager.getInstance().getDirectoryManager().getDefaultDomainPath();
	}

	/**
	 * Connect a crosspoint
	 * 
	 * @param routerID
	 *            longid of the router
	 * @param levels
	 *            levels to connect crosspoints
	 * @param source
	 *            number of the input for the crosspoints (1-based)
	 * @param destinations
	 *            the index numbers of the outputs for the crosspoints
	 *            (1-based)
	 * @throws RemoteException
	 * @throws ParameterException
	 */
	public void jsFunction_connectCrosspoint(String routerID, Object levels, int source, Object destinations)
			throws RemoteException, ParameterException {
		// Scripts pass 1-based numbers and the router takes 0-based ones, so source 1 becomes
		// input 0.
		int input = source - 1;
		// Destinations are 1-based like source. Levels are converted with 0 instead of -1 as the
		// second argument.
		int[] outputs = JSUtils.toIntArray(destinations, -1);
		RouterDiscoveryInterface discovery = RouterDiscoveryFactoryIcontrol.getInstance().getRouterDiscovery();
		// A missing discovery or an unknown router ID is only logged. The script gets no exception
		// and no crosspoint is connected.
		if (discovery == null) {
			log.warn("jsFunction_connectCrosspoint - discovery setup failed");
			return;
		}
		RouterDiscovery.Router router = (RouterDiscovery.Router) discovery.getRouter(new MirandaLongID(routerID));
		if (router == null) {
			log.warn("jsFunction_connectCrosspoint - router not found: " + routerID);
			return;
		}
		router.connectCrosspoints(JSUtils.toIntArray(levels, 0), input, outputs);
	}

	/**
	 * Retreives a logger specifically for scripting logging.
	 * 
	 * @param loggerName
	 * @return The Logger
	 */
	public Logger jsFunction_getScriptingLogger(String loggerName) {
		// Every caller gets the same "scripting" logger and appender. The layout set here replaces
		// the one from the previous call, so all later lines carry the latest loggerName. An
		// appender named "scripting" must be attached to this logger.
		Logger scriptingLogger = Logger.getLogger("scripting"); // $NON-NLS-1$
		scriptingLogger.getAppender("scripting") // $NON-NLS-1$
				.setLayout(new PatternLayout("%d [%t] %-5p %c %x - [" + loggerName + "]%m%n")); // $NON-NLS-1$ //$NON-NLS-2$
		return scriptingLogger;
	}

	/**
	 * Retreives a logger specifically for the SNMP device controller loggin.
	 * 
	 * @param loggerName
	 * @return The Logger
	 */
	public Logger jsFunction_getSNMPLogger(String loggerName) {
		// Same sharing as the scripting logger: the layout on the "snmp" appender follows the most
		// recent caller.
		Logger snmpLogger = Logger.getLogger("snmp"); // $NON-NLS-1$
		snmpLogger.getAppender("snmp") // $NON-NLS-1$
				.setLayout(new PatternLayout("%d [%t] %-5p %c %x - [" + loggerName + "]%m%n")); // $NON-NLS-1$ //$NON-NLS-2$
		return snmpLogger;
	}

	/**
	 * Resets all the latches through the master GSM scope.
	 * 
	 * @throws RemoteException
	 */
	public void jsFunction_resetAllLatches() throws RemoteException {
		// run this inside the context of the master GSM not my GSM
		((GSM) com.briberia.icontrol.gsm.server.core.GSMServer.gsmScope).jsFunction_resetAllLatches();
	}

	/**
	 * Return a new audio clip object for the specified URL
	 * 
	 * @param url
	 * @return a new AudioClip
	 * @throws MalformedURLException
	 */
	public Object jsFunction_getAudioClip(String url) throws MalformedURLException {
		return Applet.newAudioClip(new URL(url));
	}

	/**
	 * Set the time between a script and its execution when a timeout expires.
	 * 
	 * @param action
	 * @param timeout
	 * @return timer task
	 */
	public Object jsFunction_setTimeout(Object action, double timeout) {
		// The timeout is in milliseconds and truncated to a long, so 1500.9 becomes 1500.
		return Context.javaToJS(new NavigatorTimerTask(action, (long) timeout, false), this);
	}

	/**
	 * Set the time between a script and its execution when a interval expires.
	 * 
	 * @param action
	 * @param interval
	 * @return timer task
	 */
	public Object jsFunction_setInterval(Object action, double interval) {
		return Context.javaToJS(new NavigatorTimerTask(action, (long) interval, true), this);
	}

	/**
	 * Clear a timeout that has not been executed initiated by
	 * {@link #jsFunction_setTimeout(Object,double)}
	 * 
	 * @param timeout
	 *            - timeout to be canceled
	 */
	public void jsFunction_clearTimeout(Object timeout) {
		// A null handle is ignored. Scripts hold the task wrapped as a NativeJavaObject, so it is
		// unwrapped before cancelling.
		if (timeout == null || timeout == Undefined.instance) {
			return;
		}
		if (timeout instanceof NativeJavaObject) {
			timeout = ((NativeJavaObject) timeout).unwrap();
		}
		((NavigatorTimerTask) timeout).cancel();
	}

	/**
	 * Clear an interval that has not been executed initiated by
	 * {@link #jsFunction_setInterval(Object,double)}
	 * 
	 * @param interval -
	 *            interval to be canceled.
	 */
	public void jsFunction_clearInterval(Object interval) {
		// Timeouts and intervals are both NavigatorTimerTask, so cancelling works the same way.
		jsFunction_clearTimeout(interval);
	}

	/**
	 * Include a JavaScript file.
	 * 
	 * @param file
	 * @throws Exception
	 */
	public void jsFunction_includeJS(String file) throws Exception {
		try {
			Context cx = Context.enter();
			// read the contents of the file
			URL request = new URL(file);
			URLConnection connection = request.openConnection();
			connection.setDefaultUseCaches(false);
			InputStream input = connection.getInputStream();
			// The reader uses the platform default charset.
			InputStreamReader reader = new InputStreamReader(input);
			// The file URL is used as the source name in error messages, and line numbers start at
			// 1.
			Script script = cx.compileReader(reader, file, 1, null);
			// evaluate the script
			script.exec(cx, this);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Get a service object
	 * 
	 * @param longId
	 *            service id
	 * @param delay
	 *            maximum delay
	 * @return the service
	 */
	public Object jsFunction_getService(String longId, int delay) {
		try {
			Context.enter();
			return Context.javaToJS(getProxy(new MirandaLongID(longId), delay), this);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Send an email.
	 * 
	 * @param smtpServer
	 *            address of smtpServer (including port)
	 * @param recipient
	 *            recipient of message
	 * @param from
	 *            sender of the message
	 * @param subject
	 *            subject of the message
	 * @param body
	 *            body of the message
	 * @param userName
	 *            user name for smtp server
	 * @param password
	 *            password for user
	 */
	public void jsFunction_sendEmail(String smtpServer, String recipient, String from, String subject, String body,
			String userName, String password) {
		SMTPPlugin.send(smtpServer, recipient, from, subject, body, userName, password);
	}

	/**
	 * A simple method to get a service proxy by LongID.
	 * 
	 * @param longID
	 *            The service MirandaLongID to query.
	 * @param delay
	 *            The number of milliseconds to wait for a service
	 *            registration; 0 means 10 seconds.
	 * @return A proxy or Scriptable.NOT_FOUND.
	 */
	private Object getProxy(MirandaLongID longID, int delay) {
		// A one-element array lets the anonymous listener write the result that this method
		// returns.
		final Object proxy[] = new Object[] { Scriptable.NOT_FOUND };
		ServiceTemplate st = new ServiceTemplate(null, null, new Entry[] { longID });
		MTLookupLocatorExt locator = null;
		try {
			MTNotifyInterfaceExt listener = new MTNotifyInterfaceExt() {
				/**
				 * {@inheritDoc}
				 */
				public void serviceAdded(ServiceItem si, String ip) {
					log.info("getProxy.<MTNotifyInterfaceExt>.serviceAdded " + si.service);
					serviceChanged(si, ip);
				}

				/**
				 * {@inheritDoc}
				 */
				public void serviceRemoved(ServiceID sid, String ip) {
					log.info("getProxy.<MTNotifyInterfaceExt>.serviceRemoved " + sid);
					proxy[0] = Scriptable.NOT_FOUND;
				}

				/**
				 * {@inheritDoc}
				 */
				public void serviceChanged(ServiceItem si, String ip) {
					if (si.service != null) {
						proxy[0] = si.service;
						synchronized (proxy) {
							proxy.notify();
						}
					}
				}
			};
			// The wait ends on the first notify from serviceChanged or after delay milliseconds,
			// with 0 meaning 10000, and is skipped when the service was found before it.
			// serviceRemoved resets the result without notifying.
			locator = new MTLookupLocatorExt(st, listener, 0);
			synchronized (proxy) {
				try {
					if (proxy[0] == Scriptable.NOT_FOUND)
						proxy.wait(delay != 0 ? delay : 10000l);
				} catch (InterruptedException ie) {
					log.error("getProxy - wait interrupted", ie);
				}
			}
		} catch (IOException ex) {
			log.error("getProxy", ex);
		} finally {
			// The locator is reset whether a service was found, the wait timed out or an
			// IOException occurred.
			if (locator != null)
				locator.resetLocator();
		}
		// This is the last value the listener set, or NOT_FOUND if none arrived.
		return proxy[0];
	}

	/**
	 * Retrieve or create a new Logger for use.
	 * 
	 * @param name
	 *            class string to be used like: Javascript.class.getSimpleName
	 * @return the logger
	 */
	public Object jsFunction_getLogger(String name) {
		return Context.javaToJS(Logger.getLogger(name), this);
	}

	/**
	 * Lookup all the services in the network based on the template passed as
	 * parameter.
	 * 
	 * @param serviceTemplate
	 *            the "Jini serviceTemplate". The code of the template must be
	 *            like this:
	 * 
	 *            iControl = Packages.com.miranda.icontrol;
	 * 
	 *            template = { serviceTypes:[new
	 *            Packages.net.jini.core.lookup.ServiceType(new iControl.Type(),"This
	 *            is the description of the service")], attributes:[new
	 *            Packages.com.miranda.icontrol.service.MirandaLongID(new
	 *            Packages.com.miranda.icontrol.Type(),
	 *            "LONGIDOFTheService")] }
	 * @param maxMatches
	 *            maximum number of matches
	 * @param waitDur
	 *            maximum wait duration
	 */
	public Object jsFunction_lookup(Scriptable serviceTemplate, int maxMatches, int waitDur) throws RemoteException,
			MalformedURLException, ClassNotFoundException {
		return JiniServiceItem.lookup(serviceTemplate, maxMatches, waitDur);
	}

	/**
	 * Retrieve a preference from the user's persistent storage.
	 *    
	 * @param nodePath
	 *            the node that is holding the preference, relative to PREFS_PATH
	 * @param nodeKey
	 *            the preference key to be retrieved
	 * @param def
	 *            the default value if there is no preference found under the key
	 * @return the preference value
	 */
	public String jsFunction_getPreference(String nodePath, String nodeKey, Object def) {
		// Wrapped Java values are unwrapped so String.valueOf sees the Java object. NOT_FOUND,
		// null and undefined all become a null default.
		if (def instanceof Wrapper) {
			def = ((Wrapper) def).unwrap();
		}
		String defaultAsString = (def == Scriptable.NOT_FOUND || def == null ||
				def == Undefined.instance) ? null : String.valueOf(def);
		// The node path is relative, so nodePath "panel" reads from
		// "miranda/icontrol/gsm/scripting/panel".
		return PreferencesFacade.getInstance().get(PREFS_PATH + nodePath, nodeKey, defaultAsString);
	}

	/**
	 * Set a preference in the user's persistent storage.
	 *   
	 * @param nodePath
	 *            the node where the preference will be stored
	 * @param key
	 *            the preference key
	 * @param value
	 *            preference value
	 */
	public void jsFunction_setPreference(String nodePath, String key, Object value) {
		if (value instanceof Wrapper) {
			value = ((Wrapper) value).unwrap();
		}
		// NOT_FOUND, null and undefined are all passed to the facade as null.
		String valueAsString = (value == Scriptable.NOT_FOUND || value == null ||
				value == Undefined.instance) ? null : String.valueOf(value);
		PreferencesFacade.getInstance().put(PREFS_PATH + nodePath, key, valueAsString);
	}

	/**
	 * Creates a new SNMP device controller, using the SNMP script controller.
	 * 
	 * @param devicePath
	 * @param deviceHost
	 * @param deviceClass
	 * @param uniqueID
	 * @param gsm
	 * @param alarm
	 * @return an SNMPController
	 */
	public SNMPDCDriver jsFunction_createSNMPDriver(String devicePath, String deviceHost, String deviceClass,
			String uniqueID, GSM gsm, GSMAlarm alarm) throws UnsupportedEncodingException {
		Context cx = Context.enter();
		try {
			SNMPDCDriver snmp = (SNMPDCDriver) cx.newObject(this, "SNMPDCDriver");
			snmp.devicePath = devicePath;
			snmp.deviceURI = "snmp://" + URLEncoder.encode(deviceClass, "UTF-8") + ':' + deviceHost;
			snmp.host = deviceHost;
			snmp.deviceClass = deviceClass;
			snmp.gsm = gsm;
			snmp.alarm = alarm;
			return snmp;
		} finally {
			Context.exit();
		}
	}

	/**
	 * An utility class that extends TimerTask and Destroyable for scripting.
	 * 
	 */
	class NavigatorTimerTask extends TimerTask implements Destroyable {
		private final Master master;
		private final Object action;
		private final boolean repeats;

		/**
		 * Constructor.
		 * 
		 * @param action
		 * @param delay
		 * @param repeats
		 */
		public NavigatorTimerTask(Object action, long delay, boolean repeats) {
			// The creating thread's master is captured so that run() executes under it on the
			// timer thread.
			this.master = JSUtils.getCurrentMaster();
			this.action = action;
			this.repeats = repeats;
			JSUtils.addSlave(this);
			// Each task gets its own daemon Timer, so pending tasks do not keep the JVM alive. The
			// thread name carries the delay, for example "Scripted timeout 500".
			Timer timer = new Timer((repeats ? "Scripted interval " : "Scripted timeout ") + delay, true);
			if (repeats) {
				// Intervals run with fixed delay. A negative delay, or a zero delay for an
				// interval, makes Timer.schedule throw IllegalArgumentException.
				timer.schedule(this, delay, delay);
			} else {
				timer.schedule(this, delay);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run() {
			try {
				if (this.master != null) {
					JSUtils.pushMaster(this.master);
				}
				Context cx = Context.enter();
				// A string is evaluated with itself as source name, and a Callable is called with
				// this Navigator as scope and this. Any other action type does nothing.
				if (action instanceof String) {
					String script = (String) action;
					cx.evaluateString(Navigator.this, script, script, 1, null);
				} else if (action instanceof Callable) {
					((Callable) action).call(cx, Navigator.this, Navigator.this, new Object[0]);
				} else if (action instanceof Runnable) {
					((Runnable) action).run();
				}
			} catch (Exception e) {
				// Exceptions are caught so a failing interval does not end the timer thread and
				// keeps firing.
				log.error("NavigatorTimerTask.run", e);
			} finally {
				Context.exit();
				if (this.master != null) {
					// A one-shot task unregisters after running. An interval stays registered
					// until cancel().
					if (!repeats) {
						removeSlave();
					}
					JSUtils.popMaster();
				}
			}
		}

		public void destroy() {
			cancel();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean cancel() {
			// The task is unregistered from its master before the timer task is cancelled.
			// destroy() goes through here as well.
			removeSlave();
			return super.cancel();
		}

		private void removeSlave() {
			if (master != null) {
				master.removeSlave(this);
			}
		}

	}
}
