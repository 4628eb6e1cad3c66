package com.briberia.icontrol.gsm.server.core.js;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.ResultAdapter;
import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.ResultListener;
import com.adventnet.snmp.beans.SnmpPoller;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.Scheduler;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * Exposes an SnmpPoller object to JavaScript.
 * <P>
 * Constants:
 * <PRE>
 *   PENDING       -4
 *   NON_EXISTENT  -3
 *   DISABLED      -1
 *   NORMAL        10
 *   MINOR         20
 *   WARNING       20
 *   MAJOR         25
 *   ERROR         30
 *   CRITICAL      30
 *   UNKNOWN       40
 * </PRE>
 */
@SuppressWarnings("serial")
public class SNMPPoller extends ScriptableObject implements Destroyable {
   
   
   private static final long serialVersionUID = 300L;
   
   
   public static void defineConstants(final ScriptableObject ctorScope) {
      // Read-only, hidden from for-in enumeration and not deletable, so scripts cannot redefine
      // the levels.
      final int attr = ScriptableObject.READONLY
                     | ScriptableObject.DONTENUM
                     | ScriptableObject.PERMANENT;
      // The constants go on both the constructor and the class prototype, so scripts can read them
      // as SNMPPoller.NORMAL or as poller.NORMAL. The second pass needs the class to be defined in
      // ctorScope already.
      for (int i = 0; i < 2; ++i) {
         final ScriptableObject scope =
            i == 0?
            ctorScope :
            (ScriptableObject)ScriptableObject.getClassPrototype(ctorScope, "SNMPPoller");
         scope.defineProperty("CRITICAL",      new Integer(30), attr);
         scope.defineProperty("DISABLED",      new Integer(-1), attr);
         scope.defineProperty("ERROR",         new Integer(30), attr);
         scope.defineProperty("MAJOR",         new Integer(25), attr);
         scope.defineProperty("MINOR",         new Integer(20), attr);
         scope.defineProperty("NON_EXISTENT",  new Integer(-3), attr);
         scope.defineProperty("NORMAL",        new Integer(10), attr);
         scope.defineProperty("PENDING",       new Integer(-4), attr);
         scope.defineProperty("UNKNOWN",       new Integer(40), attr);
         scope.defineProperty("WARNING",       new Integer(20), attr);
      }
   }
   
   
   static {
      // The scheduler thread count is configurable via a system property.
      int pollerCount =
         Integer.getInteger("icontrol.gsm.snmp.pollers", 10);
      // This runs once when the class loads, before any SnmpPoller bean is built, so the limit
      // applies to every poller in the process. A missing or non-numeric property gives 10.
      Scheduler.setDefaultMaxThreads(pollerCount);
   }
   
   
   private final static Logger log = Logger.getLogger(SNMPPoller.class);
   
   
   private SnmpPoller poller = new SnmpPoller();
   
   
   private Function onResult;  // callback function
   
   
   private ResultListener resultListener;
   
   
   private MibOperations mibOps;
   
   
   static int instance = 0;
   
   
   /**
    * Per-instance sequence number starting at 0, exposed to scripts as hashCode; it is not
    * Object.hashCode.
    */
   final int hash = instance++;
   
   
   /**
    * Default constructor: mib operations are initialized to SNMPAgent's.
    */
   public SNMPPoller() {
      // Registered as a Destroyable so that destroy can be invoked on it through JSUtils.
      JSUtils.addSlave(this);
      mibOps = new SNMPAgent().getMibOps();
      poller.setMibOperations(mibOps);
      // With timeout events on, an unanswered poll also reaches onResult, as an unsuccessful
      // event.
      poller.setSendTimeoutEvents(true);
   }
   
   
   /**
    * Super's method override.
    *
    * @see org.mozilla.javascript.ScriptableObject#getClassName()
    */
   public String getClassName() {
      // Must match the name used with getClassPrototype in defineConstants and with new
      // SNMPPoller() in scripts.
      return "SNMPPoller";
   }
   
   
   /**
    * The method used to "deallocate and clean up" the receiver.
    *
    * @see com.briberia.icontrol.scripting.js.Destroyable#destroy()
    */
   public void destroy() {
      // Polling is stopped before resources are released, so no scheduled poll runs against a
      // released bean.
      poller.stopPolling();
      poller.releaseResources();
   }   
   
   
   /**
    * Object instantiation method.
    * <P>
    * Called everytime <CODE>new SNMPPoller()</CODE> is invoked.
    *
    * @param   args  the arguments passed to the constructor: they will be used
    * as property initializers.
    */
   public void jsConstructor(final Object args) {
      // Undefined means the constructor was called without an argument. Each own id of the config
      // object is copied onto this object in getIds order; integer ids use indexed put and every
      // other id is taken as a string.
      if (args != Undefined.instance) {
         if (args instanceof Scriptable) {
            final Scriptable config = (Scriptable)args;
            final Object[] ids = config.getIds();
            for (Object id: ids) {
               if (id instanceof Integer) {
                  final int index = (Integer)id;                  
                  put(index, this, config.get(index, config));
               } else {
                  final String key = (String)id;
                  put(key, this, config.get(key, config));
               }
            }
         } else {
            // A non-object argument is not an error: it is logged and the poller keeps its
            // defaults.
            log.warn("jsConstructor - unexpected argument to constructor: " +
               args);
         }
      }
   }
   
   
   /**
    * JavaScript getter.
    *
    * @return  the hash code identifying this object.
    */
   public int jsGet_hashCode() {
      return hash;
   }
   
   
   /**
    * JavaScript getter.
    *
    * Get ObjectID string.
    */
   public String jsGet_objectID() {
      return poller.getObjectID();
   }
   
   
   /**
    * JavaScript setter.
    *
    * Set ObjectID; a null value clears the ObjectID list.
    */
   public void jsSet_objectID(String OID) {
      if (OID == null) {
         poller.setObjectIDList(new String[0]);
      } else {
         poller.setObjectID(OID);
      }
   }
   
   
   /**
    * JavaScript object property getter.
    *
    * <P>Retrieve objectIDs.</P>
    *
    * @return  the OID array.
    */
   public Scriptable jsGet_objectIDs() {
      try {
         // Enter and exit are paired in try/finally so the thread's context count stays balanced
         // even if building the array fails.
         final Context cx = Context.enter();
         final String[] strings = poller.getObjectIDList();
         final Object[] oids = new Object[strings.length];
         for (int i = 0; i < oids.length; ++i) {
            oids[i] = strings[i];
         }
         return cx.newArray(this, oids);
      } finally {
         Context.exit();
      }
   }
   
   
   /**
    * JavaScript object property setter.
    *
    * <P>Set the objectIDs polled by the poller object.</P>
    *
    * @param   OIDs  the OIDs to poll.
    */
   public void jsSet_objectIDs(final Scriptable OIDs) {
      final Object[] ids = OIDs.getIds();
      final String[] stringOIDs = new String[ids.length];
      // Entries are placed by their position in getIds, not by their array index, so a sparse
      // array is compacted: ids 0 and 5 fill slots 0 and 1.
      for (int i = ids.length - 1; i >= 0; --i) {
         final Object value =
            ids[i] instanceof String?
            OIDs.get((String)ids[i], OIDs).toString() :
            OIDs.get(((Integer)ids[i]).intValue(), OIDs).toString();
         stringOIDs[i] = value == null? null : value.toString();
         log.info("jsSet_objectIDs - objectIDs[" + ids[i] + "] = " + value);
      }
      // The mib operations are applied again before the new list is set, so the OIDs are handled
      // with this poller's mibOps.
      poller.setMibOperations(mibOps);
      poller.setObjectIDList(stringOIDs);
   }
   
   
   /**
    * JavaScript function.
    *
    * @param   OID  the OID to add.
    */
   public int jsFunction_addObjectID(final String OID) {
      return poller.addObjectID(OID);
   }
   
   
   /**
    * JavaScript function.
    *
    * @param   OID  the OID to remove.
    */
   public void jsFunction_removeObjectID(final String OID) {
      // Arrays.asList is fixed-size and its remove would throw UnsupportedOperationException,
      // hence the copy. Only the first matching OID is removed; if none matches, the same list is
      // set again.
      final List<String> list =
         new ArrayList<String>(Arrays.asList(poller.getObjectIDList()));
      list.remove(OID);
      poller.setObjectIDList(list.toArray(new String[list.size()]));
   }
   
   
   /**
    * JavaScript getter.
    *
    * @return  the onResult function handler.
    */
   public Scriptable jsGet_onResult() {
      return onResult;
   }
   
   
   /**
    * JavaScript setter.
    */
   public synchronized void jsSet_onResult(final Scriptable resultHandler) {
      log.info("jsSet_onResult - adding listener: " + resultHandler);
      // Only one listener is kept: the previous one is detached first, so assigning a new handler
      // replaces the old one and assigning null leaves no handler.
      if (resultListener != null) {
         poller.removeResultListener(resultListener);
         onResult = null;
      }
      if (resultHandler != null) {
         // The master is captured on the thread that sets the handler and pushed on the worker
         // thread, so the callback runs under the same master as the script that registered it.
         final Master master = JSUtils.getCurrentMaster();
         onResult = (Function)resultHandler;
         resultListener = new ResultAdapter() {
            // Each result is handed to the thread pool so a slow script never holds up the
            // poller's scheduler thread; as a result, two results from this poller can run their
            // handlers at the same time or in a different order.
            public synchronized void setResult(final ResultEvent event) {
               ThreadPool.start(new Runnable() {
                  public void run() {
                     try {
                        log.debug(
                           "jsSet_onResult.<ResultAdapter>.setResult - poller " +
                           jsGet_hashCode());
                        final Context cx = Context.enter();
                        JSUtils.pushMaster(master); 
                        // newObject needs SNMPResultEvent to have been defined with defineClass in
                        // a scope reachable from this object, as main does; otherwise the handler
                        // fails and the error is only logged.
                        final SNMPResultEvent resultEvent =
                           (SNMPResultEvent)cx.newObject(
                           SNMPPoller.this,
                           "SNMPResultEvent");
                        resultEvent.setEvent(event);
                        onResult.call(cx, SNMPPoller.this, SNMPPoller.this,
                           new Object[]{resultEvent});
                     } catch (final Throwable t) {
                        log.error(
                           "jsSet_onResult.<ResultAdapter>.setResult", t);
                     } finally {
                        JSUtils.popMaster();
                        Context.exit();
                     }
                  }
               }, "Script handling SNMP poller result");
            }
         };
         poller.addResultListener(resultListener);
      }
   }
   
   
   /**
    * JavaScript getter.
    *
    * Get Target host (string).
    */
   public String jsGet_targetHost() {
      return poller.getTargetHost();
   }
   
   
   /**
    * JavaScript setter.
    *
    * Set Pollers target host.
    *
    * @param   host  the target host to poll.
    */
   public void jsSet_targetHost(final String host) {
      poller.setTargetHost(host);
   }
   
   
   /**
    * JavaScript setter.
    *
    * @param   readCommunity  the new target host read community.
    */
   public void jsSet_readCommunity(String readCommunity) {
      poller.setCommunity(readCommunity);
   }
   
   
   /**
    * JavaScript getter.
    *
    * @return  the target host read community.
    */
   public String jsGet_readCommunity() {
      return poller.getCommunity();
   }
   
   
   /**
    * JavaScript getter.
    *
    * Get Poll interval (integer).
    */
   public int jsGet_pollInterval() {
      return poller.getPollInterval();
   }
   
   
   /**
    * JavaScript setter.
    *
    * Set Poll interval.
    */
   public void jsSet_pollInterval(final int interval) {
      poller.setPollInterval(interval);
   }
   
   
   /**
    * JavaScript getter.
    *
    * Get Send Timeout events (boolean).
    */
   public boolean jsGet_sendTimeoutEvents() {
      return poller.getSendTimeoutEvents();
   }
   
   
   /**
    * JavaScript setter.
    *
    * Set Send Timeout events.
    */
   public void jsSet_sendTimeoutEvents(final boolean doSend) {
      poller.setSendTimeoutEvents(doSend);
   }
   
   
   /**
    * JavaScript getter.
    *
    * Get AutoActive (boolean).
    */
   public boolean jsGet_autoActive() {
      return poller.isAutoActive();
   }
   
   
   /**
    * JavaScript setter.
    *
    * Set AutoActive.
    */
   public void jsSet_autoActive(final boolean autoActive) {
      poller.setAutoActive(autoActive);
   }
   
   
   /**
    * JavaScript getter.
    *
    * Get debug flag (boolean).
    */
   public boolean jsGet_debug() {
      return poller.getDebug();
   }
   
   
   /**
    * JavaScript setter.
    *
    * Set debug flag.
    */
   public void jsSet_debug(final boolean debug) {
      poller.setDebug(debug);
   }
   
   
   /**
    * JavaScript getter.
    *
    * Get timeout (milliseconds).
    */
   public int jsGet_timeout() {
      return poller.getTimeout();
   }
   
   
   /**
    * JavaScript setter.
    *
    * Set timeout (milliseconds).
    */
   public void jsSet_timeout(final int timeout) {
      poller.setTimeout(timeout);
   }
   
   
   /**
    * JavaScript getter.
    *
    * Get retries.
    */
   public int jsGet_retries() {
      return poller.getRetries();
   }
   
   
   /**
    * JavaScript setter.
    *
    * Set retries.
    */
   public void jsSet_retries(final int retries) {
      poller.setRetries(retries);
   }
   
   
   /**
    * JavaScript getter.
    *
    * Get target port.
    */
   public int jsGet_targetPort() {
      return poller.getTargetPort();
   }
   
   
   /**
    * JavaScript setter.
    * <P>
    * Set target port.
    *
    * @param   port  the target port to poll.
    */
   public void jsSet_targetPort(final int port) {
      poller.setTargetPort(port);
   }
   
   
   /**
    * JavaScript setter.
    * <P>
    * Define whether to split the varbind requests in different PDUs.
    *
    * @param   enable  <CODE>true</CODE> if requests should be fragmented.
    */
   public void jsSet_pduSplitting(final boolean enable) {
      poller.setAttemptComplete(enable);
   }
   
   
   /**
    * JavaScript getter.
    * <P>
    * Is PDU splitting enabled.
    *
    * @return  <CODE>true</CODE> if requests are fragmented.
    * @see #jsSet_pduSplitting(boolean)
    */
   public boolean jsGet_pduSplitting() {
      return poller.getAttemptComplete();
   }
   
   
   /**
    * JavaScript getter.
    * <P>
    * Get the number of variable bindings requested per polling session.
    * Accordingly, this 'aggregates' the objectIDs set via
    * <CODE>objectIDs</CODE>, that is rather than sending 1 var binding per
    * request, several var binds are sent in the same request.
    * 
    * @return  the variableBindingCount value.
    */
   public int jsGet_variableBindingCount() {
      return poller.getVarBindCount();
   }
   
   
   /**
    * JavaScript setter.
    * <P>
    * Set the number of variable bindings requested per polling session. This is
    * used in conjunction with <CODE>objectIDs</CODE>.
    *
    * @param   newVarBindCount  the number of var binds to be requested per
    * polling cycle.
    */
   public void jsSet_variableBindingCount(final int newVarBindCount) {
      poller.setVarBindCount(newVarBindCount);
   }


   /**
    * JavaScript function.
    *
    * Restart poller.
    */
   public void jsFunction_restartPolling() {
      poller.restartPolling();
   }
   
   
   /**
    * JavaScript function.
    * 
    * Destroy poller.
    */
   public void jsFunction_destroy() {
      destroy();
   }
   
   
   /**
    * JavaScript function.
    *
    * Stop poller.
    */
   public void jsFunction_stopPolling() {
      poller.stopPolling();
   }
   
   
   /**
    * JavaScript setter.
    * <P>
    * Accepted levels are:
    * <PRE>
    * none         none
    * authNoPriv   auth
    * authPriv     auth and priv
    * noAuthNoPriv none
    * </PRE>
    * Other values are ignored.
    */
   public void jsSet_securityLevel(final String level) {
      if (level == null) return;
      if (level.equals("authNoPriv")) {
         // Security level follows the SNMPv3 flag bits: bit 0 is authentication and bit 1 privacy,
         // so 1 is auth only, 3 is auth and priv, 0 is neither. Null or an unknown name leaves the
         // current level unchanged.
         poller.setSecurityLevel((byte)1);
      } else if (level.equals("authPriv")) {
         poller.setSecurityLevel((byte)3);
      } else if (level.equals("none") || level.equals("noAuthNoPriv")) {
         poller.setSecurityLevel((byte)0);
      }
   }
   
   
   /**
    * JavaScript getter.
    * <P>
    * Returns versions string:
    * <PRE>
    * v3
    * v2c
    * v1
    * </PRE>
    */
   public String jsGet_version() {
      // Version codes follow the SNMP message version field: 0 is v1, 1 is v2c, 3 is v3. Any other
      // code is logged and yields an empty string.
      final int versionNumber = poller.getSnmpVersion();
      String version = "";
      if (versionNumber == 0) {
         version = "v1";
      } else if (versionNumber == 1) {
         version = "v2c";
      } else if (versionNumber == 3) {
         version = "v3";
      } else {
         log.error("Invalid Version number: " + versionNumber);
      }
      return version;
   }
   
   
   /**
    * JavaScript setter.
    * <P>
    * Accepted versions are:
    * <PRE>
    * v3
    * v2c
    * v1
    * </PRE>
    */
   public void jsSet_version(final String version) {
      if (version == null) return;
      int versionNumber = 0; // default.
      if (version.equals("v1")) {
         versionNumber = 0;
      } else if (version.equals("v2c")) {
         versionNumber = 1;
      } else if (version.equals("v3")) {
         versionNumber = 3;
      } else {
         log.info("Invalid Version number: " + version);
         versionNumber = 0;
      }
      poller.setSnmpVersion(versionNumber);
   }
   
   
   /**
    * JavaScript setter.
    * <P>
    * Set user name.
    */
   public void jsSet_userName(final String userName) {
      poller.setPrincipal(userName);
   }
   
   
   /**
    * JavaScript getter.
    * <P>
    * Get user name.
    *
    * @return  the current user name.
    */
   public String jsGet_userName() {
      return poller.getPrincipal();
   }
   
   
   /**
    * JavaScript setter.
    */
   public void jsSet_privPassword(final String pwd) {
      poller.setPrivPassword(pwd);
   }


   /**
    * JavaScript getter.
    */
   public String jsGet_privPassword() {
      return poller.getPrivPassword();
   }
   
   
   /**
    * JavaScript setter.
    */
   public void jsSet_authPassword(final String pwd) {
      poller.setAuthPassword(pwd);
   }


   /**
    * JavaScript getter.
    */
   public String jsGet_authPassword() {
      return poller.getAuthPassword();
   }
   
   
   /**
    * JavaScript setter.
    * <P>
    * Accepted algorithms:
    * <PRE>
    * SHA
    * MD5
    * none
    * </PRE>
    * Any other value selects no authentication.
    */
   public void jsSet_authProtocol(final String protocol) {
      if (protocol == null) return;
      if (protocol.equals("SHA")) {
         // Protocol codes: 22 is SHA, 21 is MD5, 20 is none. A null name leaves the protocol
         // unchanged.
         poller.setAuthProtocol(22);
      } else if (protocol.equals("MD5")) {
         poller.setAuthProtocol(21);
      } else {
          poller.setAuthProtocol(20);
      }
   }
   
   
   /**
    * JavaScript getter.
    */
   public String jsGet_authProtocol() {
      final int protocol = poller.getAuthProtocol();
      String rtn = "";
      if (protocol == 22) {
         rtn = "SHA";
      } else if (protocol == 21) {
         rtn = "MD5";
      } else {
         rtn = "NONE";
      }
      return rtn;
   }
   
   
   /**
    * JavaScript setter.
    */
   public void jsSet_contextName(final String name) {
      poller.setContextName(name);
   }


   /**
    * JavaScript getter.
    */
   public String jsGet_contextName() {
      return poller.getContextName();
   }
   
   
   /**
    * JavaScript setter.
    */
   public void jsSet_contextID(final String id) {
      poller.setContextID(id);
   }


   /**
    * JavaScript getter.
    */
   public String jsGet_contextID() {
      return poller.getContextID();
   }
   
   
   /**
    * JavaScript function.
    */
   public void jsFunction_initSnmpV3() {
      final int tableResult = poller.create_v3_tables();
      // A result of 1 is treated as success; any other result is only logged and the poller stays
      // usable.
      if (tableResult != 1) {
         log.error("CreateTable Error CODE: " + tableResult + "MSG:" + poller.getErrorString());
      }
   }
   
   
   /**
    * A poller result event. Made a static class so that it can be instantiated by
    * the JS engine when the properties are defined using defineClass.
    */
   public static class SNMPResultEvent extends ScriptableObject {
      
      
      private static final long serialVersionUID = 300L;
      
      
      private ResultEvent event;
      
      
      private Scriptable values;
      
      
      private Scriptable oids;

      
      /**
       * A public no-argument constructor lets defineClass and cx.newObject create instances.
       */
      public SNMPResultEvent() {
      }
      
      
      /**
       * Must be called before any getter; every accessor below reads event without a null check.
       */
      public void setEvent(final ResultEvent newEvent) {
         event = newEvent;
      }
      
      
      public String getClassName() {
         return "SNMPResultEvent";
      }
      
      
      /**
       * @see com.adventnet.snmp.beans.ResultEvent#isSuccess()
       */
      public boolean jsGet_success() {
         return event.isSuccess();
      }
      
      
      /**
       * @see com.adventnet.snmp.beans.ResultEvent#getErrorString()
       */
      public String jsGet_error() {
         return event.getErrorString();
      }
      
      
      /**
       * @see com.adventnet.snmp.beans.ResultEvent#getResponse()
       */
      public Object jsGet_response() {
         return event.getResponse();
      }
      
      
      /**
       * An array of variables -- it is a replacement for <CODE>values</CODE>
       * and <CODE>OIDs</CODE>.
       *
       * @see com.adventnet.snmp.beans.ResultEvent#getResponse()
       */
      public Scriptable jsGet_variables() {
         // The returned object is a live, read-only view over the response PDU; nothing is cached,
         // so each access scans the bindings again. Assignments and deletions are silently
         // ignored.
         return new Scriptable() {
            
            
            Scriptable prototype;
            
            
            public String getClassName() {
               return "SNMPVarBindArray";
            }
            
            
            private SnmpPDU getPDU() {
               return (SnmpPDU)event.getResponse();               
            }
            
            
            /*
             * The following couple of methods imply a performance penalty,
             * since the PDU is scanned anew everytime one of these accessors
             * is used.
             */
            public Object get(final String name, final Scriptable start) {
               final List<SnmpVarBind> bindings =
                  getPDU().getVariableBindings();
               // Scanning from the end means that when an OID appears twice in the PDU, the later
               // binding's value is returned.
               for (int i = bindings.size() - 1; i >= 0; --i) {
                  final SnmpVarBind binding = bindings.get(i);
                  // A name is matched as an OID, so the lookup key is the OID string, and the
                  // value comes back as a string.
                  if (binding.getObjectID().equals(new SnmpOID(name))) {
                     return String.valueOf(binding.getVariable().getVarObject());
                  }
               }
               return NOT_FOUND;
            }
            
            
            public Object get(final int index, final Scriptable start) {
               // Index access returns the variable object itself, not a string as name access
               // does.
               return getPDU().getVariable(index);
            }
            
            
            public boolean has(final String name, final Scriptable start) {
               return get(name, start) != NOT_FOUND;
            }
            
            
            public boolean has(final int index, final Scriptable start) {
               // Only the upper bound is checked; any index below the binding count, negative ones
               // included, reports true.
               return getPDU().getVariableBindings().size() > index;
            }
            
            
            public void put(
               final String name, final Scriptable start, final Object value) {
               // This object is read-only.
            }
            
            
            public void put(
               final int index, final Scriptable start, final Object value) {
               // This object is read-only.
            }
            
            
            public void delete(final String name) {
               // This object is read-only.
            }
            
            
            public void delete(final int index) {
               // This object is read-only.
            }
            
            
            public Scriptable getPrototype() {
               return prototype;
            }

            
            public void setPrototype(final Scriptable prototype) {
               this.prototype = prototype;
            }

            
            public Scriptable getParentScope() {
               return null;
            }

            
            public void setParentScope(final Scriptable parent) {
               // This object is read-only.
            }

            
            public Object[] getIds() {
               final List<SnmpVarBind> bindings =
                  getPDU().getVariableBindings();
               final Object[] value = new Object[bindings.size()];
               for (int i = value.length - 1; i >= 0; --i) {
                  final SnmpVarBind binding = bindings.get(i);
                  // Ids are the OID strings, so for-in over this object yields OIDs, which then
                  // index back into the values by name.
                  value[i] = binding.getObjectID().toString();
               }
               return value;
            }

            
            public Object getDefaultValue(final Class<?> hint) {
               return null;
            }
         
            
            public boolean hasInstance(final Scriptable instance) {
               return false;
            }
            
            
         };
      }
      
      
      /**
       * A simple accessor to the <CODE>event.getStringValues</CODE> method.
       * This function returns an array: hopefully JavaScript will know how to
       * handle this.
       *
       * @see com.adventnet.snmp.beans.ResultEvent#getStringValues()
       */
      public Scriptable jsGet_values() throws DataException {
         try {
            final Context cx = Context.enter();
            // Values and OIDs are built on first access and then reused, since the event of one
            // instance does not change after setEvent.
            if (values == null) {
               final Object[] strings = event.getStringValues();
               final Object[] objects = new Object[strings.length];
               System.arraycopy(strings, 0, objects, 0, objects.length);
               values = cx.newArray(this, objects);
            }
            return values;
         } finally {
            Context.exit();
         }
      }
      
      
      /**
       * Definitely unsuited method when only 1 (compared to n) result is
       * expected. Nevertheless, since we made it anticipate this case, this
       * method returns an array: hopefully JavaScript will know how to
       * handle this in both cases.
       *
       * @see com.adventnet.snmp.beans.ResultEvent#getResponse()
       */
      public Scriptable jsGet_OIDs() throws DataException {
         try {
            final Context cx = Context.enter();
            if (oids == null) {
               // Assumes the response is an SnmpPDU, as do the variables view and its getPDU.
               final SnmpPDU pdu = (SnmpPDU)event.getResponse();
               final List<SnmpVarBind> vbs = pdu.getVariableBindings();
               final Object[] strings = new Object[vbs.size()];
               for (int i = vbs.size() - 1; i >= 0; --i) {
                  // The entries are SnmpOID objects, unlike getIds of the variables view, which
                  // yields strings.
                  strings[i] = vbs.get(i).getObjectID();
               }
               oids = cx.newArray(this, strings);
            }
            return oids;
         } finally {
            Context.exit();
         }
      }
      
      
   }
   
   
   public static void main(final String[] args) {
      BasicConfigurator.configure();
      try {
         final Context cx = Context.enter();
         final Scriptable jsScope = cx.initStandardObjects(null);
         try {
            ScriptableObject.defineClass(jsScope, SNMPPoller.class);
            ScriptableObject.defineClass(jsScope, SNMPResultEvent.class);
         } catch (final Exception xcpt) {
            log.error("main - defining JavaScript classes", xcpt);
         }
         
         final String script =
            "var poller = new SNMPPoller();" +
            "poller.targetHost = 'snmp-agent.example';" +
            "poller.objectID = '.1.3.6.1.2.1.1.3.0';" +
            "poller.pollInterval = 1;" +
            "poller.onResult = function onResult(event) {" +
            "   if (event.success) {" +
            "      java.lang.System.out.println('Poller response: ' + "
                                             + "event.OIDs[0] + ' = ' + "
                                             + "event.values[0]);" +
            "   } else {" +
            "      java.lang.System.err.println('Error: ' + event.error);" +
            "   }" +
            "};";
         
         // Evaluating the script only sets up the poller; results arrive later on pool threads.
         cx.evaluateString(jsScope, script, "Test", 0, null);
         
         try {
            // Sleep indefinitely while the application goes on
            Thread.sleep(Long.MAX_VALUE);
         } catch (final InterruptedException xcpt) {
            log.error("main - sleep interrupted", xcpt);
         }
      } finally {
         Context.exit();
      }
   }

   
}
