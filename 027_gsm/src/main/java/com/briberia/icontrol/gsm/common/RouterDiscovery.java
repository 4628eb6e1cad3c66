/*
 * Discovers routing-switcher services through a Jini lookup locator, keeps a Router record for
 * each one, and passes router, crosspoint and label events to registered listeners. The locator
 * calls serviceAdded and serviceRemoved. serviceAdded stores the record and subscribes to the
 * proxy's state updates, whose handler schedules routerChanged on a pool thread to read the
 * crosspoint matrix. The first good read fills the record and marks it ready. Later reads are
 * diffed cell by cell into crosspoint notifications, while single-crosspoint updates go through
 * changeCrosspoint. The routers map and each listener list are guarded by their own monitors, and
 * matrix updates by the Router object.
 */
package com.briberia.icontrol.gsm.common;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class RouterDiscovery implements MTNotifyInterfaceExt {
   private static final Logger log = Logger.getLogger(RouterDiscovery.class);
   /**
    * Loaded with Class.forName to build the lookup template, so discovery matches services by this
    * interface type.
    */
   public static final String LOOKED_UP_TYPE = "com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface";
   
   /**
    * Created eagerly when the class loads, so discovery starts as soon as RouterDiscovery is first
    * used; lockInstance hands out this object.
    */
   private static RouterDiscovery instance = new RouterDiscovery();
   
   /**
    * Stays null if startListeningToRouters hits an exception, since the assignment is the last
    * step of its try block.
    */
   private MTLookupLocatorExt lookup;

   /**
    * Maps ServiceID to Router; every add, remove and iteration synchronizes on this map.
    */
   private final Map routers = new HashMap();
   
   /**
    * Each of the three listener lists is synchronized on itself when it is changed or notified.
    */
   List listeners = new ArrayList();
   List crosspointListeners = new ArrayList();
   List labelsUpdateListeners = new ArrayList();
   

   /**
    * Discovery starts inside the constructor, so each instance builds its own lookup locator.
    */
   public RouterDiscovery() {
      startListeningToRouters();
   }
   
   private void startListeningToRouters() {
      //Start looking for Routers
      try {
         Entry[] attrs;
         // Boolean.getBoolean is true only when the system property holds "true", ignoring case;
         // then the template also requires a ServiceHost attribute for this machine, otherwise any
         // host matches.
         if (Boolean.getBoolean("com.briberia.icontrol.router.localOnly")) {
            try {
               attrs = new Entry[] { new ServiceHost(InetAddress.getLocalHost()) };
            } catch (UnknownHostException xcpt) {
               log.error("startListeningToRouters - could not obtain local host", xcpt);
               // Falling back to no attributes widens the search to routers on any host rather
               // than finding none.
               attrs = new Entry[] {};
            }
         } else {
            attrs = new Entry[] {};
         }

         Class[] types = { Class.forName(LOOKED_UP_TYPE) };
         // A null ServiceID matches any service of the given type that carries all listed
         // attributes.
         ServiceTemplate st = new ServiceTemplate(null, types, attrs);

         // The property is set from the local host address before the locator is built; if
         // getLocalHost fails here, the outer catch logs it and no locator is created.
         System.setProperty("icontrol.client.multiunicastlist", InetAddress.getLocalHost().getHostAddress());
         log.info("startListeningToRouters - icontrol.client.multiunicastlist=" + System.getProperty("icontrol.client.multiunicastlist"));
         lookup = new MTLookupLocatorExt(false, st, this, true);
      } catch (Exception ex) {
         log.error("startListeningToRouters", ex);
      }
   }
   
   private void destroy() {
      lookup.resetLocator();
   }
   
   /**
    * Subscribes to one router's state updates and, for LogicalRouter proxies, to its label
    * changes. Every handler does its real work on a ThreadPool thread, which keeps remote reads of
    * the matrix or labels off the thread that delivers the event. A RemoteException from adding
    * the state listener is thrown before any label listener is set.
    */
   private void registerForUpdates(final RoutingSwitcherInterface si, final ServiceID serviceID) throws RemoteException {
      si.addServiceStateListener(new ServiceStateListener() {
         public void serviceStateChanged(Object[] update) {
            if (log.isDebugEnabled())
               log.debug("registerForUpdates.<ServiceStateListener>.serviceStateChanged - update length = "+update.length);
            // Each element of the update is handled on its own. Elements that reach the bottom of
            // the loop schedule a full routerChanged refresh, while continue statements skip it.
            // The refresh follows keys 2000 and 1000, key 60000 with sub-key 50245, any String
            // element and any other non-array element, so an update of three strings schedules
            // three refreshes.
            for (int i=0; i<update.length; ++i) {
               if (update[i] instanceof int[]) {
                  int[] key = (int[]) update[i];
                  switch (key[0]) {
                     case 2000 :
                        if (log.isInfoEnabled()) {
                           log.info("registerForUpdates.<ServiceStateListener>.serviceStateChanged - error received");
                           // Dumps every key value, only when info logging is on.
                           for (int j=0; j<key.length; ++j) {
                              log.info("   key[" + j + "]=" + key[j]);
                           }
                        }
                        break;

                     case 1000 :
                        log.info("registerForUpdates.<ServiceStateListener>.serviceStateChanged - All data received from router");
                        break;
                     
                     case 60000 :
                        log.info("registerForUpdates.<ServiceStateListener>.serviceStateChanged" +
                              " - Crosspoint change" +
                              " size of keys: " + key.length);
                        // key[1] chooses between a whole-matrix change, which breaks out to the
                        // refresh, and a single change where key[2] is the level ID and key[3] the
                        // destination.
                        switch (key[1]) {
                           case 50245:
                              log.info("registerForUpdates.<ServiceStateListener>.serviceStateChanged - ALL crosspoints changed");
                              break;
                           case 50246 :
                              // a single crosspoint is applied directly, without a full refresh
                              changeCrosspoint(serviceID, key[2], key[3]);
                              continue;
                           default:
                              log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged" +
                                    " - unexpected command key. key 1: " + key[1]);
                              // Unknown sub-keys are logged and skip the refresh.
                              continue;
                        }
                        break;
                        
                     case 100045 :
                        // This key is dropped silently, with no refresh.
                        continue;

                     default:
                        log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged" +
                              " - unexpected command type. key[0]=" + key[0] +
                              "; key length=" + key.length);
                        continue;
                  }
               } else if (update[i] instanceof String) {
                  if (log.isDebugEnabled())
                     log.debug("registerForUpdates.<ServiceStateListener>.serviceStateChanged" +
                           " - ignoring update string (" + update[i] + ")");
               } else {
                  log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged" +
                        " - unexpected update type (" + update[i] + ")");
               }
               if (log.isDebugEnabled())
                  log.debug("registerForUpdates.<ServiceStateListener>.serviceStateChanged" +
                        " - The router status has changed"
                        + " - " + si.getRoutingSwitcherName()
                        + " - " + serviceID);
               // One task is scheduled per qualifying element, and tasks may run at the same time;
               // routerChanged serializes only its diff, on the Router monitor.
               ThreadPool.start(new Runnable() {
                 public void run() {
                     routerChanged(si, serviceID);
                  }
               }, "routerChanged event handler");
            }
         }
      });
      // Label listeners exist only on LogicalRouter, so other proxies raise no label updates and
      // their labels change only when routerChanged fills the record.
      if (si instanceof LogicalRouter) {
         LogicalRouter router = ((LogicalRouter)si);
         router.setDestLabelListener(new DestLabelListener() {
            public void handleDestLabel(DestLabelCommand cmd) {
               ThreadPool.start(new Runnable() {
                  public void run() {
                     destLabelsChanged(si, serviceID);
                  }
               }, "destLabelsChanged event handler");
            }
         });
         router.setSourceLabelListener(new SourceLabelListener() {
            public void handleSourceLabel(SourceLabelCommand cmd) {
               ThreadPool.start(new Runnable() {
                  public void run() {
                     sourceLabelsChanged(si, serviceID);
                  }
               }, "sourceLabelsChanged event handler");
            }
         });
      }
   }
   
   /**
    * Replaces the whole destination label array from the proxy, then tells label listeners;
    * routers already removed from the map are ignored with a warning.
    */
   private void destLabelsChanged(RoutingSwitcherInterface proxy, ServiceID serviceID) {
      Router router = getRouter(serviceID);
      if (router == null) {
         log.warn("destLabelsChanged - Unknown router '" + serviceID + "'");
         return;
      }
      router.destinationLabels = proxy.getDestinationLabels();
      notifyDestLabelsUpdated(router);
   }
   
   /**
    * Follows the same pattern as destLabelsChanged, for source labels.
    */
   private void sourceLabelsChanged(RoutingSwitcherInterface proxy, ServiceID serviceID) {
      Router router = getRouter(serviceID);
      if (router == null) {
         log.warn("sourceLabelsChanged - Unknown router '" + serviceID + "'");
         return;
      }
      router.sourceLabels = proxy.getSourceLabels();
      notifySourceLabelsUpdated(router);
   }
   
   /**
    * Refreshes a router record from the proxy. matrixLayout[0] holds inputs then outputs, so a
    * layout of {{32,16}} gives the type text "Router 32x16", and getAllCrossPointsStatus is
    * indexed [level][output] and holds the connected input. A device status of ERROR notifies
    * listeners once and clears statuses and the ready flag, so the next good refresh takes the
    * first-fill path and fires routerAdded again. Any Throwable is logged rather than passed to
    * the pool thread.
    */
   private void routerChanged(RoutingSwitcherInterface proxy, ServiceID switcherID) {
      log.debug("routerChanged");
      try {
         Router router = getRouter(switcherID);
         if (router == null) {
            log.warn("routerChanged - Unknown router '" + switcherID + "'");
            return;
         }
         int[][] allCPs = proxy.getAllCrossPointsStatus();
         int numLevels = allCPs.length;
         int[][] matrixLayout = proxy.getMatrixLayout();
         int numOutputs = matrixLayout[0][1];
         int numInputs = matrixLayout[0][0];
         router.routerType = "Router "+numInputs+"x"+numOutputs;
         long now = System.currentTimeMillis();
         if ("ERROR".equals(proxy.getDeviceStatus())) {
            log.info("routerChanged - Router was physically disconnected");
            if (router.statuses != null) {
               log.info("routerChanged - notifying listeners");
               notifyError(router);
               router.statuses = null;
               router.ready = false;
            }
            return;
         }
         // First fill: the read matrix becomes the baseline, and the record only becomes visible
         // to forEachRouter, the getRouter lookups and addListener when notifyRouterAdded sets
         // ready.
         if (router.statuses == null) {
            router.statuses = allCPs;
            router.routerServiceID = switcherID;
            router.numLevels = numLevels;
            router.numOutputs = numOutputs;
            router.numInputs = numInputs;
            router.levelNames = proxy.getLevelLabels();
            router.sourceLabels = proxy.getSourceLabels();
            router.destinationLabels = proxy.getDestinationLabels();
            if (proxy instanceof LogicalRouter) {
               LogicalRouter logicalRouter = (LogicalRouter)proxy;
               router.levelIDs = logicalRouter.getLevelIds();
               router.routerMatrixID = logicalRouter.getRouterId();
            } else {
               log.info("routerChanged - Found proxy that is not of type RouterProxyInterface");
               // Without a LogicalRouter, level IDs equal level indexes, so 3 levels give {0,1,2}
               // and levelIDToIndex returns its argument; routerMatrixID keeps -1.
               router.levelIDs = new int[numLevels];
               for (int i=numLevels-1; i>=0; --i) {
                  router.levelIDs[i] = i;
               }
            }
            notifyRouterAdded(router);
         } else {
            if (log.isDebugEnabled()) {
               log.debug("routerChanged - ... matrix layout received.");
               if (numLevels != router.numLevels)
                  log.debug("routerChanged - number of levels changed from "+router.numLevels+" to "+numLevels);
               if (numOutputs != router.numOutputs)
                  log.debug("routerChanged - number of outputs changed from "+router.numOutputs+" to "+numOutputs);
               if (numInputs != router.numInputs)
                  log.debug("routerChanged - number of inputs changed from "+router.numInputs+" to "+numInputs);
            }
            // Holding the router monitor keeps changeCrosspoint from updating statuses partway
            // through this diff.
            synchronized (router) {
               // Bounds come from the new read, while statuses and levelIDs keep the old shape. If
               // the router grew, each cell past the old arrays throws and is logged on its own,
               // and no event is sent for it before statuses is replaced as a whole.
               for (int level=0; level<numLevels; ++level) {
                  for (int output=0; output<numOutputs; ++output) {
                     try {
                        int newInput = allCPs[level][output];
                        int oldInput = router.statuses[level][output];
                        if (newInput != oldInput) {
                           // Listeners receive the level ID, not the array index.
                           notifyCrosspoint(router, router.levelIDs[level], output, oldInput, newInput, now);
                        }
                     } catch (ArrayIndexOutOfBoundsException xcpt) {
                        log.error("routerChanged", xcpt);
                     }
                  }
               }
               router.statuses = allCPs;
            }
         }
      } catch (Throwable e) {
         log.error("routerChanged", e);
      }
   }

   /**
    * Called by the locator for each matching service. The record is stored and subscribed but not
    * yet ready; it becomes visible only after a state update triggers the first routerChanged. A
    * second item with the same ServiceID replaces the stored record.
    */
   public void serviceAdded(ServiceItem si, String ip) {
      try {
         if (si.service == null) {
            log.info("serviceAdded - ServiceItem.service is null - " + si + " - " + ip);
            return;
         }
         if (si.service instanceof RoutingSwitcherInterface) {
            Router router = new Router(si);
            synchronized (routers) {
               routers.put(si.serviceID, router);
            }
            try {
               registerForUpdates(router.proxy, si.serviceID);
            } catch (Exception xcpt) {
               log.error("serviceAdded - registering for updates", xcpt);
            }
            log.info("serviceAdded - The router is newly responding, we update its crosspoint selectors - " + ip);
         } else {
            log.info("serviceAdded - ServiceItem.service is not the right type - " + si.service.getClass() + " - " + ip);
         }
      } catch (Throwable e) {
         log.error("serviceAdded - " + ip, e);
      }
   }

   /**
    * Listeners hear routerRemoved even for a record that never became ready, and before the
    * proxy's state listener is detached; an unknown ID is only logged.
    */
   public void serviceRemoved(ServiceID sid, String ip) {
      log.debug("serviceRemoved - sid=" + sid + "; ip=" + ip);
      Router router;
      synchronized (routers) {
         router = (Router) routers.remove(sid);
      }
      if (router == null) {
         log.info("serviceRemoved - An unknown router has been removed from the look-up at " + ip);
         return;
      }
      notifyRouterRemoved(router);

      try {
         router.proxy.removeServiceStateListener();
      } catch (RemoteException e) {
         log.error("serviceRemoved - removing service state listener", e);
      } catch (Exception ex) {
         log.error("serviceRemoved - unexpected exception (bug 2208)", ex);
      }
   }
   
   /**
    * Attribute changes are only logged; the stored record keeps the attributes it was built with.
    */
   public void serviceChanged(ServiceItem si, String ip) {
      if (log.isInfoEnabled())
         log.info("serviceChanged - si=" + si + "; ip=" + ip);
   }
   
   /**
    * Returns the shared instance built at class load; unlockInstance has an empty body, so pairing
    * the two calls has no effect.
    */
   public static RouterDiscovery lockInstance() {
      return instance;
   }

   public void unlockInstance() {}
   
   /**
    * Visits only ready routers, in HashMap order, and holds the routers lock for the whole walk,
    * so serviceAdded and serviceRemoved on other threads wait until it ends. A visitor that
    * returns false stops the walk.
    */
   public void forEachRouter(Visitor visitor) {
      synchronized (routers) {
         Iterator iter = routers.values().iterator();
         while (iter.hasNext()) {
            Router router = (Router) iter.next();
            if (router.ready) {
               if (!visitor.visit(router)) {
                  break;
               }
            }
         }
      }
   }

   /**
    * level is a level ID, translated to the row index of statuses. The remote read happens before
    * the router lock is taken, and listeners get the old value before it is overwritten. If the
    * record has no statuses yet, as before the first refresh or after an ERROR, the change is
    * dropped.
    */
   private void changeCrosspoint(ServiceID serviceID, int level, int destination) {
      log.info("changeCrosspoint - SINGLE crosspoint changed (level "+level+", destination "+destination+")");
      Router router = getRouter(serviceID);
      if (router == null) {
         log.error("changeCrosspoint - Router not found for serviceID " + serviceID);
         return;
      }
      int index = router.levelIDToIndex(level);
      if (index == -1) {
         log.error("changeCrosspoint - No index found for level ID: " + level);
         return;
      }
      try {
         int newInput = router.proxy.getConnectedSource(level, destination);
         synchronized (router) {
            if (router.statuses == null) {
               log.error("changeCrosspoint - No statuses for router " + router);
               return;
            }
            notifyCrosspoint(router, level, destination, router.statuses[index][destination], newInput, System.currentTimeMillis());
            router.statuses[index][destination] = newInput;
         }
      } catch (ParameterException e) {
         log.error("changeCrosspoint - SINGLE",e);
      }
   }

   /**
    * Private lookup by the discovery key; it returns null once serviceRemoved has dropped the
    * router.
    */
   private Router getRouter(ServiceID switcherID) {
      return (Router) routers.get(switcherID);
   }
   
   /**
    * Returns null if no ready router matches or encoding fails; the visitor stops at the first
    * match, so with duplicates the result depends on map order.
    */
   public Router getRouter(final MirandaLongID longID) {
      // A one-element array lets the anonymous visitor hand back its result, since it can capture
      // only final locals.
      final Router[] outRouter = new Router[1];
      final String encodedID;
      try {
         encodedID = URLEncoder.encode(longID.longId, "UTF-8");
      } catch (UnsupportedEncodingException xcpt) {
         log.error("getRouter", xcpt);
         return null;
      }
      this.forEachRouter(new Visitor() {
         public boolean visit(Router router) {
            // The stored longID is the URL-encoded form of the attribute, so the wanted ID is
            // encoded the same way.
            if (router.longID.equals(encodedID)) {
               outRouter[0] = router;
               return false;
            }
            return true;
         }
      });
      return outRouter[0];
   }

   /**
    * Exact, case-sensitive match against the Name attribute captured when the record was built.
    */
   public Router getRouter(final String routerName) {
      final Router[] outRouter = new Router[1];
      this.forEachRouter(new Visitor() {
         public boolean visit(Router router) {
            if (router.routerName.equals(routerName)) {
               outRouter[0] = router;
               return false;
            }
            return true;
         }
      });
      return outRouter[0];
   }

   /**
    * Records without a LogicalRouter proxy keep routerMatrixID at -1, so asking for -1 returns
    * whichever such ready router the map yields first.
    */
   public Router getRouter(final int routerMatrixID) {
      final Router[] outRouter = new Router[1];
      this.forEachRouter(new Visitor() {
         public boolean visit(Router router) {
            if (router.routerMatrixID == routerMatrixID) {
               outRouter[0] = router;
               return false;
            }
            return true;
         }
      });
      return outRouter[0];
   }
   
   /**
    * ready is set before any listener runs, so a listener can already find the router through
    * forEachRouter or the getRouter lookups.
    */
   private void notifyRouterAdded(Router router) {
      router.ready = true;
      synchronized (listeners) {
         // Listeners are called newest first; walking the indexes backward lets a listener remove
         // itself during its callback without another being skipped.
         for (int i=listeners.size()-1; i>=0; --i) {
            ((Listener)listeners.get(i)).routerAdded(router);
         }
      }
   }

   private void notifyRouterRemoved(Router router) {
      synchronized (listeners) {
         for (int i=listeners.size()-1; i>=0; --i) {
            ((Listener)listeners.get(i)).routerRemoved(router);
         }
      }
   }

   /**
    * After registering, the new listener gets routerAdded for each router that is already ready.
    * The ready set is copied under the routers lock and replayed after the lock is released, so
    * the callback can use forEachRouter or getRouter.
    */
   public void addListener(Listener listener) {
      synchronized (this.listeners) {
         this.listeners.add(listener);
      }
      Set existingRouters = new HashSet();
      synchronized (routers) {
         Iterator routerIterator = routers.values().iterator();
         while (routerIterator.hasNext()) {
            Router router = (Router) routerIterator.next();
            if (router.ready) {
               existingRouters.add(router);
            }
         }
      }
      Iterator iter = existingRouters.iterator();
      while (iter.hasNext()) {
         Router router = (Router) iter.next();
         listener.routerAdded(router);
      }
   }
   
   public void removeListener(Listener listener) {
      synchronized (this.listeners) {
         this.listeners.remove(listener);
      }
   }
   
   public void addCrosspointListener(CrosspointListener listener) {
      synchronized (this.crosspointListeners) {
         this.crosspointListeners.add(listener);
      }
   }
   
   public void removeCrosspointListener(CrosspointListener listener) {
      synchronized (this.crosspointListeners) {
         this.crosspointListeners.remove(listener);
      }
   }
   
   public void addLablesUpdateListener(LabelsUpdateListener listener) {
      synchronized (this.labelsUpdateListeners) {
         this.labelsUpdateListeners.add(listener);
      }
   }
   
   public void removeLabelsUpdateListener(LabelsUpdateListener listener) {
      synchronized (this.labelsUpdateListeners) {
         this.labelsUpdateListeners.remove(listener);
      }
   }
   
   /**
    * Callbacks run on the thread that raised the event: pool threads for routerAdded and
    * routerError, the serviceRemoved caller for routerRemoved, and the caller of addListener for
    * its replay.
    */
   public static interface Listener {
      void routerAdded(Router router);
      void routerChanged(Router router);
      void routerRemoved(Router router);
      void routerError(Router router);
   }
   
   /**
    * levelId comes from Router.levelIDs and is not a row index; timestamp is in milliseconds since
    * the epoch, taken when the change was read.
    */
   public static interface CrosspointListener {
      void changeCrosspoint(Router router, int levelId, int output, int oldInput, int newInput, long timestamp);
   }
   
   public static interface LabelsUpdateListener {
      void destLabelsUpdated(Router router);
      void sourceLabelsUpdated(Router router);
   }

   /**
    * Called from routerChanged when the device reports ERROR, once per change away from a filled
    * record.
    */
   public void notifyError(Router router) {
      synchronized (this.listeners) {
         for (int i=this.listeners.size()-1; i>=0; --i) {
            ((Listener)listeners.get(i)).routerError(router);
         }
      }
   }

   /**
    * Called under the router's monitor from routerChanged and changeCrosspoint, so listeners run
    * while that monitor is held.
    */
   public void notifyCrosspoint(Router router, int level, int output, int oldInput, int newInput, long timestamp) {
      synchronized (this.crosspointListeners) {
         for (int i=this.crosspointListeners.size()-1; i>=0; --i) {
            ((CrosspointListener)crosspointListeners.get(i)).changeCrosspoint(router, level, output, oldInput, newInput, timestamp);
         }
      }
   }

   public void notifyDestLabelsUpdated(Router router) {
      synchronized (this.labelsUpdateListeners) {
         for (int i=this.labelsUpdateListeners.size()-1; i>=0; --i) {
            ((LabelsUpdateListener)labelsUpdateListeners.get(i)).destLabelsUpdated(router);
         }
      }
   }

   public void notifySourceLabelsUpdated(Router router) {
      synchronized (this.labelsUpdateListeners) {
         for (int i=this.labelsUpdateListeners.size()-1; i>=0; --i) {
            ((LabelsUpdateListener)labelsUpdateListeners.get(i)).sourceLabelsUpdated(router);
         }
      }
   }

   /**
    * Holds one router's data, filled in two steps: the constructor takes identity from the service
    * attributes, and routerChanged later fills the matrix fields and sets ready. Listeners read
    * the public fields directly, and statuses is guarded by the Router monitor during updates.
    */
   public static class Router {
      /**
       * Set true by notifyRouterAdded and false on ERROR; lookups and forEachRouter skip records
       * that are not ready.
       */
      public boolean ready = false;
      public int[][] statuses;
      public ServiceID routerServiceID;
      public RoutingSwitcherInterface proxy;
      public String routerName;
      public int routerMatrixID = -1;
      public URI routerURI;
      public String longID;
      public InetAddress inetAddress;
      public int numLevels;
      public int numOutputs;
      public int numInputs;
      public String[] levelNames;
      public String[][] sourceLabels;
      public String[][] destinationLabels;
      /**
       * Position i holds the ID of level i; IDs, not indexes, are what listeners and
       * changeCrosspoint receive.
       */
      public int[] levelIDs;
      public String routerType = null;

      /**
       * Scans the attributes, and a later attribute of the same kind overwrites an earlier one.
       * For a long ID of "a b/c", longID becomes "a+b%2Fc" and routerURI "urn:a+b%2Fc". A URI
       * error leaves routerURI null, and an encoding error leaves both fields null.
       */
      public Router(ServiceItem si) {
         this.proxy = (RoutingSwitcherInterface) si.service;
         for (int i=0; i<si.attributeSets.length; ++i) {
            if (si.attributeSets[i] instanceof MirandaLongID) {
               MirandaLongID longID = (MirandaLongID)si.attributeSets[i];
               try {
                  this.longID = URLEncoder.encode(longID.longId, "UTF-8");
                  this.routerURI = new URI("urn:"+this.longID);
               } catch (UnsupportedEncodingException xcpt) {
                  log.error("Router.<init>", xcpt);
               } catch (URISyntaxException xcpt) {
                  log.error("Router.<init>", xcpt);
               }
            } else
            if (si.attributeSets[i] instanceof Name) {
               this.routerName = ((Name) si.attributeSets[i]).name;
            } else
            if (si.attributeSets[i] instanceof ServiceHost) {
               this.inetAddress = ((ServiceHost) si.attributeSets[i]).address;
            }
         }
      }
      
      /**
       * Linear search that returns the first position holding levelId: with levelIDs {5,7,9}, ID 7
       * gives 1 and ID 4 gives -1. It also returns -1 before routerChanged has filled levelIDs.
       */
      public int levelIDToIndex(int levelId) {
         if (levelIDs == null) {
            log.warn("levelIDToIndex - not initialized so couldn't find level " + levelId);
            return -1;
         }
         for (int i=0; i<levelIDs.length; ++i) {
            if (levelIDs[i] == levelId) {
               return i;
            }
         }
         return -1;
      }
      
      /**
       * Shows the encoded long ID, or null when no such attribute was present.
       */
      public String toString() {
         return longID;
      }
      
      /**
       * Two records are equal when their encoded long IDs match, whatever their other fields hold.
       */
      public boolean equals(Object o) {
         if (!(o instanceof Router)) return false;
         return (longID.equals(((Router)o).longID));
      }
      
      /**
       * Leaves every field at its default, with ready false and routerMatrixID -1.
       */
      public Router() {
      }
   }
   
   /**
    * Return true to keep visiting, false to stop.
    */
   public static interface Visitor {
      boolean visit(Router router);
   }
   
   /**
    * Runs discovery on its own, with log4j's console configuration.
    */
   public static void main(String[] args) {
      BasicConfigurator.configure();
      RouterDiscovery plugin = new RouterDiscovery();
      plugin.startListeningToRouters();
   }
}
