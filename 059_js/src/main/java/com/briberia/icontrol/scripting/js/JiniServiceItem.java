/*
 * Exposes a Jini ServiceItem to Rhino JavaScript. Under Rhino's defineClass convention, jsGet_
 * methods become script properties and jsFunction_ methods become script methods of a
 * JiniServiceItem object. Scripts get items through lookup: its LookupListener turns a JS template
 * object into a Jini ServiceTemplate, fills a JS result object keyed by service ID, and calls the
 * template's serviceAdded, serviceChanged and serviceRemoved functions as services come and go,
 * from either an MTLookupLocatorExt or a LookupCache. For MirandaProxy_I services, getAllData
 * registers a JSIServiceStateListener and blocks on a shared lock until that listener reports the
 * full state. After that, listeners added through addServiceStateListener receive parameter
 * changes as PropertyChangeEvents.
 */
package com.briberia.icontrol.scripting.js;

import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.gsm.common.RouterDiscovery;
import com.briberia.icontrol.gsm.common.RouterDiscoveryFactoryIcontrol;
import com.briberia.icontrol.jiniLookup.TemplateMatchingFilter;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.InputPort;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.OutputPort;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.service.ShortLabel;
import com.briberia.icontrol.service.SourceID;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;
import com.briberia.icontrol.virtual.data.MTCompositeData;
import com.sun.jini.lookup.entry.BasicServiceType;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.LookupCache;
import net.jini.lookup.ServiceDiscoveryEvent;
import net.jini.lookup.ServiceDiscoveryListener;
import net.jini.lookup.ServiceItemFilter;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A JiniServiceItem class designed to map to JavaScript.
 */
public class JiniServiceItem extends ScriptableObject {

  /**
   * True unless the system property is exactly "false", so an unset property means true; it
   * decides whether getService shares the lookup's proxy or takes its own deserialized copy.
   */
  public static final boolean SEPARATE_LOOKUPS =
    !"false".equals(System.getProperty("com.briberia.icontrol.web.separateLookups"));

  private static final long serialVersionUID = 311L;
  private static final Logger log = Logger.getLogger(JiniServiceItem.class);
  private static final String NATIVE_LISTENER_KEY = "__nativelistener__";

  /**
   * The wrapped Jini item; every method except getLongID reads it without a null check, so init
   * must run before the object is used.
   */
  protected ServiceItem si;
  /**
   * Lazily built attribute wrapper; init clears it so the next jsGet_attributes rebuilds it from
   * the new item.
   */
  protected JiniAttributes attrs;
  /**
   * Cached proxy returned by getService, set on its first call.
   */
  protected Object service;

  /**
   * Called right after Rhino creates the object through cx.newObject, and again from
   * serviceChanged when the lookup reports a new version of the same service.
   */
  public void init(final ServiceItem si) {
    this.si = si;
    this.attrs = null;
  }

  public Object getService() {
    // Only the first call resolves the proxy; later calls return the cached object.
    if(service == null) {
      if(SEPARATE_LOOKUPS) {
        service = si.service;
      } else {
        try {
          // When lookups are not separate, the proxy is serialized and deserialized through
          // MarshalledObject, so this item gets its own copy rather than the instance held by the
          // shared lookup.
          service = new MarshalledObject<Object>(si.service).get();
        } catch (final IOException e) {
          // Each of the three failure cases falls back to the shared proxy, so getService still
          // returns a usable object when the copy can't be made.
          log.error("getService - this should not happen!", e);
          service = si.service;
        } catch (final ClassNotFoundException e) {
          log.error("getService - this should not happen!", e);
          service = si.service;
        } catch (final ClassCastException e) {
          log.error("getService - this should not happen!", e);
          service = si.service;
        }
      }
    }
    return service;
  }

  /**
   * Returns null when si is null or no entry is a MirandaLongID; if several are present, the loop
   * keeps going and the last one wins.
   */
  public String getLongID() {
    String longID = null;
    Entry[] attributes = null;

    if (si != null) {
      attributes = si.attributeSets;
    }

    if (attributes != null) {
      for (int i = 0; i < attributes.length; i++) {
        if (attributes[i] instanceof MirandaLongID) {
          longID = ((MirandaLongID) attributes[i]).longId;
        }
      }
    }
    return longID;
  }

  /**
   * Wraps the proxy with Context.javaToJS so scripts can call its Java methods directly.
   */
  public Object jsGet_service() {
    return Context.javaToJS(getService(), this);
  }

  public String jsGet_serviceID() {
    return si.serviceID.toString();
  }

  public JiniAttributes jsGet_attributes() {
    // Built once per init; creating it needs an entered Rhino Context, and the finally block keeps
    // every enter matched by an exit on the same thread.
    if(attrs == null) {
      Context cx = Context.enter();

      try {
        attrs = (JiniAttributes)cx.newObject(this, "JiniAttributes");
        attrs.init(si);
      } finally {
        Context.exit();
      }
    }
    return attrs;
  }

  /**
   * The lock and the two flags are shared between getAllData, which waits, and
   * JSIServiceStateListener.serviceStateChanged, which sets allDataReceived and calls notifyAll;
   * both touch them only while holding this lock.
   */
  private final transient Object lock = new Object();
  private transient boolean allDataReceived = false;
  private transient boolean allDataRequested = false;
  /**
   * Created by the first requester in getAllData and reused by the add, remove and clean methods;
   * it stays null until getAllData has run for a MirandaProxy_I service.
   */
  private transient JSIServiceStateListener jsissl;

  /**
   * Blocks, at most about 30 seconds per attempt, until the service's state listener has reported
   * all data. Only MirandaProxy_I services wait; others return at once. The task's Boolean result
   * is dropped, so on timeout the method returns normally.
   */
  public void getAllData() throws InterruptedException, RemoteException {
    final Task task = new Task() {
        public Object run() throws InterruptedException, RemoteException {
          if(getService() instanceof MirandaProxy_I) {
            while(true) {
              synchronized(lock) {
                // Another caller has already asked and is waiting, so this one waits too instead
                // of registering a second listener. If the first requester times out it clears
                // allDataRequested; this loop then wakes, sees no data, and on the next pass
                // becomes the requester itself.
                if(allDataRequested && !allDataReceived) {
                  lock.wait(30000);
                  if(!allDataReceived) {
                    continue;
                  }
                }

                if(allDataReceived) {
                  return Boolean.TRUE;
                } else {
                  // Becoming the requester: the flag is set before the listener is created so
                  // concurrent callers take the waiting branch above.
                  allDataRequested = true;
                  jsissl = new JSIServiceStateListener(JiniServiceItem.this);
                  final String longID = jsGet_attributes().jsGet_longID();
                  log.debug("getAllData - Waiting for " + longID);
                  final long start = System.currentTimeMillis();
                  // wait releases lock, so the listener's synchronized block in
                  // serviceStateChanged can run and set allDataReceived while this thread sleeps.
                  lock.wait(30000);
                  if(!allDataReceived) {
                    // Clearing the flag after a timeout lets the next caller retry with a fresh
                    // listener instead of waiting forever on one that never finished.
                    allDataRequested = false;
                  }
                  log.debug(
                            "getAllData - Waited "
                            + (System.currentTimeMillis() - start)
                            + "ms for " + longID);
                  return allDataReceived;
                }
              }
            }
          } else {
            // we've already got everything we need; no need for a callback
            return Boolean.TRUE;
          }
        }
      };
    try {
        // Boolean.getBoolean is true only when the "serverside" property is "true" (case ignored);
        // in that case, or off the Swing event thread, the waits can block the current thread
        // directly.
        if(Boolean.getBoolean("serverside") || !EventQueue.isDispatchThread()) {
          // no need for Worker when on server side or already on a non-EventQueue thread
          task.run();
        } else {
          // we are on the EventQueue, so use Worker to avoid blocking it
          Worker.post(task);
        }
    } catch(final InterruptedException e) {
      // Worker.post declares Exception, so the checked types this method declares and unchecked
      // exceptions are rethrown unchanged; any other exception is wrapped in a RuntimeException.
      throw e;
    } catch(final RemoteException e) {
      throw e;
    } catch(final RuntimeException e) {
      throw e;
    } catch(final Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the distinct tokens of the service's VIRTUAL_DATA composite as a Set's toString, e.g.
   * tokens a, b, a give "[a, b]" in no fixed order; non-MTGenericAccess services give null.
   */
  public String jsGet_composite() throws RemoteException, InterruptedException {

	if (getService() instanceof MTGenericAccess) {
      // getAllData only waits for MirandaProxy_I services; for any other MTGenericAccess it
      // returns at once.
      getAllData();

      MTGenericAccess service = (MTGenericAccess) getService();
	  MTCompositeData data = (MTCompositeData)service.getParameter("VIRTUAL_DATA");
	  List list = data.getServicesList();
	  Iterator iter = list.iterator();

	  Set tokenSet = new HashSet();
	  while (iter.hasNext()) {
		CompositeControl cc = (CompositeControl)iter.next();
		tokenSet.add(cc.getToken());
	  }
	  return tokenSet.toString();
	}
	return null;
  }

  /**
   * Returns a script Router wrapping the discovery's router for this service's long ID. When
   * discovery has none yet, it builds one from this item and registers the proxy, cast to
   * RoutingSwitcherInterface, for updates.
   */
  public Object jsGet_router() {
    final Context cx = Context.enter();
    try {
      final Router scriptRouter = (Router)cx.newObject(this, "Router");
      final RouterDiscovery disco =
        (RouterDiscovery)RouterDiscoveryFactoryIcontrol.getInstance().getRouterDiscovery();

     RouterDiscovery.Router router =
        (RouterDiscovery.Router)disco.getRouter(new MirandaLongID(jsGet_attributes().jsGet_longID()), false);

     if(router == null) {
       router = new RouterDiscovery.Router(si);
       try {
         disco.registerForUpdates(
                                  (RoutingSwitcherInterface)getService(),
                                  si.serviceID,
                                  router);
       } catch(final RemoteException xcpt) {
         // A failed registration is only logged; the new router is still handed to the script, so
         // it may not receive updates.
         log.error("jsGet_router - registering for updates", xcpt);
       }
      }

      scriptRouter.setRouter(router);
      return scriptRouter;
    } finally {
      Context.exit();
    }
  }

  /**
   * Accepts three listener shapes: a wrapped Java PropertyChangeListener, a JS function called
   * with each event, or a JS object whose onParameterChange method is called. With a name, the
   * listener is registered for that parameter only; with null, for all. Any other value is
   * silently ignored. Returns the argument as given, or null for non-MirandaProxy_I services.
   */
  public Object jsFunction_addServiceStateListener(final Object pclObject, final String name)
    throws RemoteException, InterruptedException {

    Object pcl = pclObject;

    if (getService() instanceof MirandaProxy_I) {
      // Must run first: it creates jsissl, which the registration below uses.
      getAllData();

      if(pcl instanceof NativeJavaObject) {
        pcl = ((NativeJavaObject)pcl).unwrap();
      } else if(pcl instanceof Function) {
        final Function function = (Function)pcl;
        // The adapter holds the function only weakly, so registration with the service does not
        // keep the script function alive; once it is collected, events are dropped.
        final WeakReference functionRef = new WeakReference(function);
        Object nativePCL = function.get(NATIVE_LISTENER_KEY, function);
        if(nativePCL instanceof NativeJavaObject) {
          nativePCL = ((NativeJavaObject)nativePCL).unwrap();
        }

        // Reusing the adapter cached on the function means adding the same function twice
        // registers the same Java listener, and removal can find it under NATIVE_LISTENER_KEY.
        if(nativePCL instanceof PropertyChangeListener) {
          pcl = nativePCL;
        } else {
          pcl = new PropertyChangeListener() {
              public void propertyChange(final PropertyChangeEvent pce) {
                final Function function = (Function)functionRef.get();
                if(function != null) {
                  final Context cx = Context.enter();
                  try {
                    // Each event runs on the notifying thread, which needs its own entered Context
                    // for the call.
                    function.call(cx, function, function, new Object[] { pce });
                  } finally {
                    Context.exit();
                  }
                }
              }
            };
          // Caches the adapter on the function so later add and remove calls map the same JS
          // object to the same Java listener.
          function.put(NATIVE_LISTENER_KEY, function, Context.javaToJS(pcl, function));
        }
      } else if(pcl instanceof Scriptable) {
        final Scriptable scriptable = (Scriptable)pcl;
        Object nativePCL = scriptable.get(NATIVE_LISTENER_KEY, scriptable);
        if(nativePCL instanceof NativeJavaObject) {
          nativePCL = ((NativeJavaObject)nativePCL).unwrap();
        }

        if(nativePCL instanceof PropertyChangeListener) {
          pcl = nativePCL;
        } else {
          pcl = new PropertyChangeListener() {
              public void propertyChange(final PropertyChangeEvent pce) {
                final Context cx = Context.enter();
                try {
                  // onParameterChange is looked up on every event, so a script may replace it
                  // after registering. The object itself is held strongly.
                  final Function function =
                    (Function)scriptable.get("onParameterChange", scriptable);
                  function.call(cx, function, scriptable, new Object[] { pce });
                } finally {
                  Context.exit();
                }
              }
            };
          scriptable.put(NATIVE_LISTENER_KEY, scriptable, Context.javaToJS(pcl, scriptable));
        }
      }

      if(pcl instanceof PropertyChangeListener) {
        if(name != null) {
          jsissl.addListener(name, (PropertyChangeListener)pcl);
        } else {
          jsissl.addListener((PropertyChangeListener)pcl);
        }
      }

      return pclObject;
    } else {
      log.warn("jsFunction_addServiceStateListener - service is not a MirandaProxy_I");
      return null;
    }
  }

  /**
   * Mirrors add: a function or object is resolved through the adapter cached under
   * NATIVE_LISTENER_KEY, a wrapped Java object is unwrapped, and anything else is ignored. A
   * Function reaches the Scriptable branch here, which works because both adapter kinds are cached
   * under the same key.
   */
  public void jsFunction_removeServiceStateListener(final Object pcl, final String name)
    throws RemoteException, InterruptedException {

    if (getService() instanceof MirandaProxy_I) {
      // jsissl is null when no listener was ever added, since only getAllData creates it.
      if(jsissl != null) {
        Object pclObject = pcl;
        if(pcl instanceof NativeJavaObject) {
          pclObject = ((NativeJavaObject)pcl).unwrap();
        } else if(pcl instanceof Scriptable) {
          final Scriptable scriptable = (Scriptable)pcl;
          pclObject = scriptable.get(NATIVE_LISTENER_KEY, scriptable);
          if(pclObject instanceof NativeJavaObject) {
            pclObject = ((NativeJavaObject)pclObject).unwrap();
          }
        }

        if(pclObject instanceof PropertyChangeListener) {
          if(name != null) {
            jsissl.removeListener(name, (PropertyChangeListener)pclObject);
          } else {
            jsissl.removeListener((PropertyChangeListener)pclObject);
          }
        }
      } else {
        log.warn("jsFunction_removeServiceStateListener - listener is null");
      }
    } else {
      log.warn("jsFunction_removeServiceStateListener - service is not a MirandaProxy_I");
    }
  }

  /**
   * Always sends the fixed operation "SET" along with the key and value.
   */
  public void jsFunction_setParameter(final String key, final Object value)
    throws RemoteException {
    ((MTGenericAccess)getService()).setParameter(key, "SET", value);
  }

  public Object jsFunction_getParameter(final String key) throws RemoteException {
    final Object service = getService();
    if(service instanceof MTGenericAccess) {
      // The raw parameter is wrapped with javaToJS so scripts can read it as a Java object.
      return Context.javaToJS(((MTGenericAccess)service).getParameter(key), this);
    } else {
      log.warn("jsFunction_getParameter - service is not MTGenericAccess");
      return null;
    }
  }

  /**
   * Detaches the state listener from the proxy; the flags and jsissl are left as they are.
   */
  public void jsFunction_clean() {
    if(jsissl != null) {
      jsissl.clean();
    }
  }

  /**
   * Must match the name that cx.newObject uses in jsGet_attributes and LookupListener to create
   * instances.
   */
  public String getClassName() {
    return "JiniServiceItem";

  }

  public static Object lookup(final Scriptable s, final int maxMatches, final int maxDelay)
    throws RemoteException, MalformedURLException, ClassNotFoundException {
    // The listener registers itself during construction. Its result object is then reachable only
    // through the returned reference, and the listener shuts down once both that object and the
    // template have been collected.
    LookupListener listener = new LookupListener(s);
    return listener.getServices();
  }

  public static class LookupListener
    implements MTNotifyInterfaceExt, Destroyable, ServiceDiscoveryListener {

    /**
     * Captured on the constructing thread and pushed again around script callbacks, so scripts run
     * under the same master even when notified from other threads.
     */
    private final Master master = JSUtils.getCurrentMaster();
    private MTLookupLocatorExt locator;
    private Scriptable services;
    /**
     * Both script objects are held only weakly; when both are gone, the next callback or
     * checkIfAlive calls destroy.
     */
    private WeakReference servicesRef;
    private WeakReference templateRef;
    private ServiceTemplate jiniTemplate;
    /**
     * Set only by the LookupCache constructor; the ServiceDiscoveryEvent callbacks use it to keep
     * events for matching services.
     */
    private ServiceItemFilter filter;
    private LookupCache cache;

    /**
     * Locator mode: MTLookupLocatorExt calls back serviceAdded, serviceChanged and serviceRemoved
     * with an item or ID and a source string.
     */
    public LookupListener(final Scriptable template)
      throws RemoteException, MalformedURLException, ClassNotFoundException {

      try {
        final Context cx = Context.enter();
        // An empty JS object in the template's scope that collects JiniServiceItems keyed by
        // service ID string.
        services = cx.newObject(template);
        servicesRef = new WeakReference(services);
        templateRef = new WeakReference(template);

        jiniTemplate = jsTemplateToJiniTemplate(template);
        locator = new MTLookupLocatorExt(jiniTemplate, this, 0);
        if(master != null) {
          JSUtils.addSlave((Destroyable)this);
        }
      } finally {
        Context.exit();
      }
    }

    /**
     * Cache mode: listens to a shared LookupCache and uses a TemplateMatchingFilter built from the
     * same template to pick events for matching services.
     */
    public LookupListener(final Scriptable template, LookupCache cache)
      throws RemoteException, MalformedURLException, ClassNotFoundException {

      try {
        final Context cx = Context.enter();
        services = cx.newObject(template);
        servicesRef = new WeakReference(services);
        templateRef = new WeakReference(template);

        jiniTemplate = jsTemplateToJiniTemplate(template);
        filter = new TemplateMatchingFilter(jiniTemplate);
        this.cache = cache;
        cache.addListener(this);
        if(master != null) {
          JSUtils.addSlave((Destroyable)this);
        }
      } finally {
        Context.exit();
      }
    }

    /**
     * Stops whichever source was set up; the other field is null, and the null checks skip it.
     */
    public void destroy() {
      log.info("LookupListener.destroy");
      if(locator != null) {
        locator.resetLocator();
      }

      if(this.cache != null) {
        this.cache.removeListener(this);
      }
    }

    /**
     * Hands the result object to the caller and drops the strong reference in the finally block,
     * so from then on only the caller keeps it alive.
     */
    public Scriptable getServices() {
      try {
        return (Scriptable)servicesRef.get();
      } finally {
        services = null;
      }
    }

    public boolean checkIfAlive() {
      final Scriptable services = (Scriptable)servicesRef.get();
      final Scriptable template = (Scriptable)templateRef.get();

      log.debug(
                "LookupListener.checkIfAlive - services=" + services
                + ", template=" + template);

      // Stays alive while the caller still holds either the results or the template.
      if(services == null && template == null) {
        destroy();
        return false;
      } else {
        return true;
      }
    }

    /**
     * The script work runs on the Swing event thread unless serverside; if not already on that
     * thread it is queued with invokeLater, so a script may see the item only after this method
     * returns.
     */
    public void serviceAdded(final ServiceItem si, final String ip) {
      final Runnable task = new Runnable() {
          public void run() {
            log.info("LookupListener.serviceAdded - " + si.service);

            final Scriptable services = (Scriptable)servicesRef.get();
            final Scriptable template = (Scriptable)templateRef.get();

            log.info(
              "LookupListener.serviceAdded - services=" + services
              + ", template=" + template);

            if(services == null && template == null) {
              destroy();
              return;
            }
            try {
              final Context cx = Context.enter();
              if(master != null) {
                JSUtils.pushMaster(master);
              }
              // The item is created in the results' scope when it still exists, otherwise in the
              // template's.
              final JiniServiceItem jsi =
                (JiniServiceItem)cx.newObject(services != null ? services : template,
                                              "JiniServiceItem");
              jsi.init(si);

              final String sidAsString = si.serviceID.toString();
              if(services != null) {
                services.put(sidAsString, services, jsi);
              }

              if(template != null) {
                // serviceAdded on the template is optional; when it is a function it is called
                // with the template as this and the new item as its argument.
                Object methodObject = template.get("serviceAdded", template);
                if(methodObject instanceof Callable) {
                  final Function method = (Function)methodObject;
                  log.info("LookupListener.serviceAdded - calling serviceAdded (" + method + ") on " + template);
                  method.call(cx, method.getParentScope(), template, new Object[] { jsi });
                }
              }
            } finally {
              Context.exit();
              if(master != null) {
                JSUtils.popMaster();
              }
            }
          }
        };
      if(Boolean.getBoolean("serverside") || EventQueue.isDispatchThread()) {
        task.run();
      } else {
        SwingUtilities.invokeLater(task);
      }
    }

    /**
     * Unlike serviceAdded, this runs the script callback on the calling thread.
     */
    public void serviceRemoved(final ServiceID sid, final String ip) {
      log.info("LookupListener.serviceRemoved - " + sid);
      final String sidAsString = sid.toString();
      // Set only after pushMaster succeeds, so the finally block never pops after the early return
      // that happens before the push.
      boolean pushed = false;

      try {
        final Context cx = Context.enter();
        final Scriptable services = (Scriptable)servicesRef.get();
        final Scriptable template = (Scriptable)templateRef.get();
        if(services == null && template == null) {
          destroy();
          return;
        }
        if(master != null) {
          JSUtils.pushMaster(master);
          pushed = true;
        }
        Object jsi;
        if(services != null) {
          jsi = services.get(sidAsString, services);
          services.delete(sidAsString);
        } else {
          // With the results object collected, the script callback receives the service ID string
          // instead of an item.
          jsi = sidAsString;
        }

        if(template != null) {
          Object methodObject = template.get("serviceRemoved", template);
          if(methodObject instanceof Callable) {
            final Function method = (Function)methodObject;
            method.call(cx, method.getParentScope(), template, new Object[] { jsi });
          }
        }
      } finally {
        Context.exit();
        if(pushed) {
          JSUtils.popMaster();
        }
      }
    }

    /**
     * Reuses the existing item so script references stay valid; init replaces its ServiceItem and
     * clears the cached attributes. An unknown ID gets a new item that is stored like an added
     * one.
     */
    public void serviceChanged(final ServiceItem si, final String ip) {
      log.info("LookupListener.serviceChanged - " + si.service);
      final String sidAsString = si.serviceID.toString();
      boolean pushed = false;

      try {
        final Context cx = Context.enter();
        final Scriptable services = (Scriptable)servicesRef.get();
        final Scriptable template = (Scriptable)templateRef.get();
        if(services == null && template == null) {
          destroy();
          return;
        }
        if(master != null) {
          JSUtils.pushMaster(master);
          pushed = true;
        }
        JiniServiceItem jsi;
        final Object existing = services != null ? services.get(sidAsString, services) : null;
        if(existing instanceof JiniServiceItem) {
          jsi = (JiniServiceItem)existing;
        } else {
          jsi = (JiniServiceItem)cx.newObject(services != null ? services : template, "JiniServiceItem");
          if(services != null) {
            services.put(sidAsString, services, jsi);
          }
        }
        jsi.init(si);
        if(template != null) {
          Object methodObject = template.get("serviceChanged", template);
          if(methodObject instanceof Callable) {
            final Function method = (Function)methodObject;
            method.call(cx, method.getParentScope(), template, new Object[] { jsi });
          }
        }
      } finally {
        Context.exit();
        if(pushed) {
          JSUtils.popMaster();
        }
      }
    }

    /**
     * Each recognised template property becomes one Jini attribute entry, added only when its
     * value has the expected type; properties that are absent or of another type add nothing. The
     * ServiceID stays null, so the template matches any ID.
     */
    private ServiceTemplate jsTemplateToJiniTemplate(final Scriptable template)
      throws ClassNotFoundException {

      ServiceID serviceID = null;
      final List entries = new ArrayList();

      final Object longID = template.get("longID", template);
      if(longID instanceof String) {
        entries.add(new MirandaLongID((String)longID));
      }

      final Object serviceType = template.get("serviceType", template);
      if(serviceType instanceof String) {
        entries.add(new BasicServiceType((String)serviceType));
      }

      final Object sourceID = template.get("sourceID", template);
      if(sourceID instanceof String) {
        final SourceID type = new SourceID((String)sourceID);
        entries.add(type);
      }

      final Object name = template.get("name", template);
      if(name instanceof String) {
        final Name nameAttribute = new Name((String)name);
        entries.add(nameAttribute);
      }

      final Object shortLabel = template.get("shortLabel", template);
      if(shortLabel instanceof String) {
        final ShortLabel label = new ShortLabel((String)shortLabel);
        entries.add(label);
      }

      final Object model = template.get("model", template);
      if(model instanceof String) {
        final ServiceInfo info = new ServiceInfo();
        info.model = (String)model;
        entries.add(info);
      }

      final Object frame = template.get("frame", template);
      final Object rack = template.get("rack", template);
      final Object slot = template.get("slot", template);
      // One PhysicalGroup is added if any of frame, rack or slot is given; the ones not given stay
      // null, which Jini template matching treats as wildcards.
      if(frame instanceof String
         || rack instanceof String
         || slot instanceof Number
         || slot instanceof String) {
        final PhysicalGroup group = new PhysicalGroup();
        group.frame = frame instanceof String ? (String)frame : null;
        group.rack = rack instanceof String ? (String)rack : null;
        // A numeric slot is truncated to an int before formatting, e.g. 3.7 becomes "3".
        group.slot =
          slot instanceof String
          ? (String)slot
          : (slot instanceof Number
             ? String.valueOf(((Number)slot).intValue()) : null);
        entries.add(group);
      }

      Class[] templateClasses = null;
      final Object classes = template.get("classes", template);
      // classes must be a JS array of fully qualified class names; a name that can't be loaded
      // throws ClassNotFoundException out of the constructor. The Integer cast expects the array's
      // ids to be numeric indexes.
      if(classes instanceof NativeArray) {
        final NativeArray classArray = (NativeArray)classes;
        final Object[] ids = classArray.getIds();
        templateClasses = new Class[ids.length];
        for(int i = 0; i < ids.length; i++) {
          templateClasses[i] =
            Class.forName(classArray.get(((Integer)ids[i]).intValue(), classArray).toString());
        }
      }

      final Object inputPort = template.get("input", template);
      // A JiniSystemPort from another item's attributes is used as is. Any other value is turned
      // into a string that must hold at least three colon-separated parts, e.g. "a:b:c" gives
      // InputPort("a", "b", "c"); extra parts are ignored.
      if(inputPort != Scriptable.NOT_FOUND) {
        if(inputPort instanceof JiniAttributes.JiniSystemPort) {
          entries.add(((JiniAttributes.JiniSystemPort)inputPort).getSystemPort());
        } else {
          final String portString = String.valueOf(inputPort);
          final String[] strings = portString.split(":");
          entries.add(new InputPort(strings[0], strings[1], strings[2]));
        }
      }

      final Object outputPort = template.get("output", template);
      if(outputPort != Scriptable.NOT_FOUND) {
        if(outputPort instanceof JiniAttributes.JiniSystemPort) {
          entries.add(((JiniAttributes.JiniSystemPort)outputPort).getSystemPort());
        } else {
          final String portString = String.valueOf(outputPort);
          final String[] strings = portString.split(":");
          entries.add(new OutputPort(strings[0], strings[1], strings[2]));
        }
      }

      final ServiceTemplate st =
        new ServiceTemplate(
                            serviceID,
                            templateClasses,
                            (Entry[])entries.toArray(new Entry[] { }));
      return st;
    }

    /**
     * A match on either the old or the new item is enough, so events for a service that starts or
     * stops matching the template still get through.
     */
    public void serviceAdded(final ServiceDiscoveryEvent event) {
      if(filter.check(event.getPreEventServiceItem())
         || filter.check(event.getPostEventServiceItem())) {

        serviceAdded(event.getPostEventServiceItem(), "cache");
      }
    }

    public void serviceChanged(final ServiceDiscoveryEvent event) {
      if(filter.check(event.getPreEventServiceItem())
         || filter.check(event.getPostEventServiceItem())) {

        serviceChanged(event.getPostEventServiceItem(), "cache");
      }
    }

    public void serviceRemoved(final ServiceDiscoveryEvent event) {
      if(filter.check(event.getPreEventServiceItem())
         || filter.check(event.getPostEventServiceItem())) {

        // Uses the pre-event item because a removal event carries no post-event item.
        serviceRemoved(event.getPreEventServiceItem().serviceID, "cache");
      }
    }
  }

  /**
   * Bridges the proxy's state callbacks to PropertyChangeEvents for script listeners, and signals
   * getAllData when the full state has arrived.
   */
  private static class JSIServiceStateListener implements ServiceStateListener {
    private PropertyChangeSupport pcs;
    /**
     * Weak, so the proxy's reference to this listener doesn't keep the JiniServiceItem alive; once
     * it is collected, the next callback deregisters.
     */
    private WeakReference weakOwner;
    private MirandaProxy_I proxy;

    public JSIServiceStateListener(final JiniServiceItem owner) throws RemoteException {
      this.weakOwner = new WeakReference(owner);

      proxy = (MirandaProxy_I)owner.getService();
      // The proxy is the event source, so script listeners see it as the event's source.
      pcs = new PropertyChangeSupport(proxy);
      // Registration comes last, after pcs is ready, so a callback arriving right away has
      // somewhere to fire.
      proxy.addServiceStateListener(this);
    }

    public void addListener(final PropertyChangeListener pcl) {
      pcs.addPropertyChangeListener(pcl);
    }

    public void addListener(final String name, final PropertyChangeListener pcl) {
      pcs.addPropertyChangeListener(name, pcl);
    }

    public void removeListener(final PropertyChangeListener pcl) {
      pcs.removePropertyChangeListener(pcl);
    }

    public void removeListener(final String name, final PropertyChangeListener pcl) {
      pcs.removePropertyChangeListener(name, pcl);
    }

    public void clean() {
      try {
        proxy.removeServiceStateListener();
      } catch(final RemoteException e) {
        log.warn("JSIServiceStateListener.clean", e);
      }
    }

    public void serviceStateChanged(final Object[] states) {
      final JiniServiceItem jsi = (JiniServiceItem)weakOwner.get();
      if(jsi == null) {
        log.warn("JSIServiceStateListener.serviceStateChanged - JiniServiceItem gone, aborting");
        clean();
        return;
      }
      // The code treats a one-element state array holding an int[] whose first value is 1000 as
      // the all-data signal, and wakes every thread waiting in getAllData.
      if(states.length == 1 && states[0] instanceof int[] && ((int[])states[0])[0] == 1000) {
        synchronized(jsi.lock) {
          log.info("JSIServiceStateListener.serviceStateChanged - all data received!");
          jsi.allDataReceived = true;
          jsi.lock.notifyAll();
        }
      } else {
        if(log.isDebugEnabled()) {
          log.debug("JSIServiceStateListener.serviceStateChanged - " + Arrays.asList(states));
        }
        // Each entry is a parameter key; its current value is read back from the service and
        // fired. A failure on one key is logged and the loop goes on with the next.
        for(int i = 0; i < states.length; i++) {
          Object newValue = null;
          try {
            final Object parameter = ((MTGenericAccess)jsi.getService()).getParameter(states[i]);
            if(parameter instanceof MTParameter) {
              newValue = ((MTParameter)parameter).getValue();
              if(log.isInfoEnabled()) {
                Object newValueString = newValue;
                if(newValue instanceof int[] || newValue instanceof byte[]) {
                  newValueString = ArrayUtils.toString(newValue);
                }
                if(log.isDebugEnabled()) {
                  if(newValue != null) {
                    log.debug(
                              "JSIServiceStateListener.serviceStateChanged - "
                              + states[i] + " changed to " + newValueString
                              + " (" + newValue.getClass() + ")");
                  } else {
                    log.debug(
                              "JSIServiceStateListener.serviceStateChanged - "
                              + states[i] + " changed to NULL");
                  }
                }
              }
              // PropertyChangeSupport skips firing when the old and new values are equal and
              // non-null; a fixed placeholder as the old value means a change fires unless the new
              // value equals that exact string.
              pcs.firePropertyChange((String)states[i], "Please do not rely on the previous value field", newValue);
            } else if(parameter instanceof ServiceAlarmCommand[]) {
              if(log.isDebugEnabled()) {
                log.debug("JSIServiceStateListener.serviceStateChanged - ServiceAlarmCommand ignored");
              }
            } else {
              if(log.isDebugEnabled()) {
                log.debug(
                          "JSIServiceStateListener.serviceStateChanged - "
                          + states[i] + " changed to "
                          + parameter + " (" + parameter.getClass() + "-- NOT an MTParameter)");
              }
            }
          } catch(final Exception xcpt) {
            log.error(
                      "JSIServiceStateListener.serviceStateChanged"
                      + " - exception while handling parameter (" + states[i] + ")", xcpt);
          }
        }
      }
    }
  }
}
