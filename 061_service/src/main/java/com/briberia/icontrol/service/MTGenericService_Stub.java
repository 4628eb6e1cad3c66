/*
 * Serves as the client-side Java RMI proxy for a remote service. Each call on MTGenericService_RI,
 * MirandaAdminService_RI or MirandaProxyListener_RI becomes a RemoteRef.invoke on the reference
 * the stub was built with. Loading the class resolves a reflective Method for every remote
 * operation and stores it in a static field, so a missing class or method stops initialization
 * instead of failing later at call time. Each operation packs its arguments into an Object array
 * and passes them to invoke with the cached Method and a fixed hash. It then casts the reply and
 * sorts exceptions into declared ones and an UnexpectedException for the rest.
 */
package com.briberia.icontrol.service;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.event.RemoteEventListener;

/**
 * Instances hold no state of their own beyond the inherited remote reference, so one stub can be
 * shared by all callers that reach the same server object.
 */
public final class MTGenericService_Stub extends RemoteStub implements MTGenericService_RI, MirandaAdminService_RI, MirandaProxyListener_RI, Remote {
  /**
   * Fixed serialization version: a serialized stub deserializes only where the local class
   * declares the same value, so change it on clients and servers together.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Each $method field holds the interface Method for one remote operation; the static block sets
   * each one once, and afterwards only the matching public method reads it.
   */
  private static Method $method_addLookupAttributes_0;
  private static Method $method_addLookupGroups_1;
  private static Method $method_addLookupLocators_2;
  private static Method $method_addProxyListener_3;
  private static Method $method_disableEventNotification_4;
  private static Method $method_enableEventNotification_5;
  private static Method $method_getAdmin_6;
  private static Method $method_getDeviceStatus_7;
  private static Method $method_getError_8;
  private static Method $method_getLookupAttributes_9;
  private static Method $method_getLookupGroups_10;
  private static Method $method_getLookupLocators_11;
  private static Method $method_getMTLog_12;
  private static Method $method_getParameter_13;
  private static Method $method_getWarning_14;
  private static Method $method_modifyLookupAttributes_15;
  private static Method $method_removeLookupGroups_16;
  private static Method $method_removeLookupLocators_17;
  private static Method $method_removeProxyListener_18;
  private static Method $method_resumeNotification_19;
  private static Method $method_setLookupGroups_20;
  private static Method $method_setLookupLocators_21;
  private static Method $method_setMTLog_22;
  private static Method $method_setParameter_23;
  private static Method $method_suspendNotification_24;
  
  /**
   * The Class caches start as null and are filled by the static block on first use.
   * joinAdminClass, for example, is loaded for addLookupAttributes and then reused by the ten
   * other JoinAdmin lookups.
   */
  static Class joinAdminClass = null;
  
  /**
   * Holds Entry[].class; modifyLookupAttributes uses it for both of its parameters.
   */
  static Class entryArrayClass = null;
  
  static Class stringArrayClass = null;
  
  static Class lookupLocatorArrayClass = null;
  
  static Class proxyListenerClass = null;
  
  static Class remoteEventListenerClass = null;
  
  /**
   * Holds int[].class, shared by the enable and disable notification lookups.
   */
  static Class intArrayClass = null;
  
  static Class administrableClass = null;
  
  static Class mtGenericServiceClass = null;
  
  /**
   * Shared by getParameter, setMTLog and setParameter, whose parameters are declared as plain
   * Object.
   */
  static Class objectClass = null;
  
  /**
   * Only setParameter uses this cache, for its middle parameter.
   */
  static Class stringClass = null;
  
  // Resolves the remote interface methods once, caching the classes on first lookup
  static {
    // Each lookup names the interface that declares the method and its exact parameter types;
    // renaming a method or changing a parameter type there makes getMethod throw and this block
    // fail.
    try {
      // Array types are loaded by their JVM binary names, which Class.forName accepts directly:
      // "[Lnet.jini.core.entry.Entry;" yields Entry[].class.
      $method_addLookupAttributes_0 = ((joinAdminClass != null) ? joinAdminClass : (joinAdminClass = classForName("net.jini.admin.JoinAdmin"))).getMethod("addLookupAttributes", new Class[] { (entryArrayClass != null) ? entryArrayClass : (entryArrayClass = classForName("[Lnet.jini.core.entry.Entry;")) });
      $method_addLookupGroups_1 = ((joinAdminClass != null) ? joinAdminClass : (joinAdminClass = classForName("net.jini.admin.JoinAdmin"))).getMethod("addLookupGroups", new Class[] { (stringArrayClass != null) ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")) });
      $method_addLookupLocators_2 = ((joinAdminClass != null) ? joinAdminClass : (joinAdminClass = classForName("net.jini.admin.JoinAdmin"))).getMethod("addLookupLocators", new Class[] { (lookupLocatorArrayClass != null) ? lookupLocatorArrayClass : (lookupLocatorArrayClass = classForName("[Lnet.jini.core.discovery.LookupLocator;")) });
      $method_addProxyListener_3 = ((proxyListenerClass != null) ? proxyListenerClass : (proxyListenerClass = classForName("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("addProxyListener", new Class[] { (remoteEventListenerClass != null) ? remoteEventListenerClass : (remoteEventListenerClass = classForName("net.jini.core.event.RemoteEventListener")) });
      // The int[] parameter uses the binary name "[I"; the cache filled here also serves
      // enableEventNotification on the next line.
      $method_disableEventNotification_4 = ((proxyListenerClass != null) ? proxyListenerClass : (proxyListenerClass = classForName("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("disableEventNotification", new Class[] { (remoteEventListenerClass != null) ? remoteEventListenerClass : (remoteEventListenerClass = classForName("net.jini.core.event.RemoteEventListener")), (intArrayClass != null) ? intArrayClass : (intArrayClass = classForName("[I")) });
      $method_enableEventNotification_5 = ((proxyListenerClass != null) ? proxyListenerClass : (proxyListenerClass = classForName("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("enableEventNotification", new Class[] { (remoteEventListenerClass != null) ? remoteEventListenerClass : (remoteEventListenerClass = classForName("net.jini.core.event.RemoteEventListener")), (intArrayClass != null) ? intArrayClass : (intArrayClass = classForName("[I")) });
      // Zero-argument methods are looked up with an empty Class array, so only the parameterless
      // overload matches.
      $method_getAdmin_6 = ((administrableClass != null) ? administrableClass : (administrableClass = classForName("net.jini.admin.Administrable"))).getMethod("getAdmin", new Class[0]);
      $method_getDeviceStatus_7 = ((mtGenericServiceClass != null) ? mtGenericServiceClass : (mtGenericServiceClass = classForName("com.briberia.icontrol.service.MTGenericService_RI"))).getMethod("getDeviceStatus", new Class[0]);
      // Primitive parameters use int.class directly, since Class.forName cannot load primitive
      // types by name.
      $method_getError_8 = ((mtGenericServiceClass != null) ? mtGenericServiceClass : (mtGenericServiceClass = classForName("com.briberia.icontrol.service.MTGenericService_RI"))).getMethod("getError", new Class[] { int.class, int.class });
      $method_getLookupAttributes_9 = ((joinAdminClass != null) ? joinAdminClass : (joinAdminClass = classForName("net.jini.admin.JoinAdmin"))).getMethod("getLookupAttributes", new Class[0]);
      $method_getLookupGroups_10 = ((joinAdminClass != null) ? joinAdminClass : (joinAdminClass = classForName("net.jini.admin.JoinAdmin"))).getMethod("getLookupGroups", new Class[0]);
      $method_getLookupLocators_11 = ((joinAdminClass != null) ? joinAdminClass : (joinAdminClass = classForName("net.jini.admin.JoinAdmin"))).getMethod("getLookupLocators", new Class[0]);
      $method_getMTLog_12 = ((mtGenericServiceClass != null) ? mtGenericServiceClass : (mtGenericServiceClass = classForName("com.briberia.icontrol.service.MTGenericService_RI"))).getMethod("getMTLog", new Class[0]);
      $method_getParameter_13 = ((mtGenericServiceClass != null) ? mtGenericServiceClass : (mtGenericServiceClass = classForName("com.briberia.icontrol.service.MTGenericService_RI"))).getMethod("getParameter", new Class[] { (objectClass != null) ? objectClass : (objectClass = classForName("java.lang.Object")) });
      $method_getWarning_14 = ((mtGenericServiceClass != null) ? mtGenericServiceClass : (mtGenericServiceClass = classForName("com.briberia.icontrol.service.MTGenericService_RI"))).getMethod("getWarning", new Class[] { int.class, int.class });
      // Both parameters are Entry[], so the single cached class fills both slots of the parameter
      // array.
      $method_modifyLookupAttributes_15 = ((joinAdminClass != null) ? joinAdminClass : (joinAdminClass = classForName("net.jini.admin.JoinAdmin"))).getMethod("modifyLookupAttributes", new Class[] { (entryArrayClass != null) ? entryArrayClass : (entryArrayClass = classForName("[Lnet.jini.core.entry.Entry;")), (entryArrayClass != null) ? entryArrayClass : (entryArrayClass = classForName("[Lnet.jini.core.entry.Entry;")) });
      $method_removeLookupGroups_16 = ((joinAdminClass != null) ? joinAdminClass : (joinAdminClass = classForName("net.jini.admin.JoinAdmin"))).getMethod("removeLookupGroups", new Class[] { (stringArrayClass != null) ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")) });
      $method_removeLookupLocators_17 = ((joinAdminClass != null) ? joinAdminClass : (joinAdminClass = classForName("net.jini.admin.JoinAdmin"))).getMethod("removeLookupLocators", new Class[] { (lookupLocatorArrayClass != null) ? lookupLocatorArrayClass : (lookupLocatorArrayClass = classForName("[Lnet.jini.core.discovery.LookupLocator;")) });
      $method_removeProxyListener_18 = ((proxyListenerClass != null) ? proxyListenerClass : (proxyListenerClass = classForName("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("removeProxyListener", new Class[] { (remoteEventListenerClass != null) ? remoteEventListenerClass : (remoteEventListenerClass = classForName("net.jini.core.event.RemoteEventListener")) });
      $method_resumeNotification_19 = ((proxyListenerClass != null) ? proxyListenerClass : (proxyListenerClass = classForName("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("resumeNotification", new Class[] { (remoteEventListenerClass != null) ? remoteEventListenerClass : (remoteEventListenerClass = classForName("net.jini.core.event.RemoteEventListener")) });
      $method_setLookupGroups_20 = ((joinAdminClass != null) ? joinAdminClass : (joinAdminClass = classForName("net.jini.admin.JoinAdmin"))).getMethod("setLookupGroups", new Class[] { (stringArrayClass != null) ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")) });
      $method_setLookupLocators_21 = ((joinAdminClass != null) ? joinAdminClass : (joinAdminClass = classForName("net.jini.admin.JoinAdmin"))).getMethod("setLookupLocators", new Class[] { (lookupLocatorArrayClass != null) ? lookupLocatorArrayClass : (lookupLocatorArrayClass = classForName("[Lnet.jini.core.discovery.LookupLocator;")) });
      $method_setMTLog_22 = ((mtGenericServiceClass != null) ? mtGenericServiceClass : (mtGenericServiceClass = classForName("com.briberia.icontrol.service.MTGenericService_RI"))).getMethod("setMTLog", new Class[] { (objectClass != null) ? objectClass : (objectClass = classForName("java.lang.Object")) });
      $method_setParameter_23 = ((mtGenericServiceClass != null) ? mtGenericServiceClass : (mtGenericServiceClass = classForName("com.briberia.icontrol.service.MTGenericService_RI"))).getMethod("setParameter", new Class[] { (objectClass != null) ? objectClass : (objectClass = classForName("java.lang.Object")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (objectClass != null) ? objectClass : (objectClass = classForName("java.lang.Object")) });
      $method_suspendNotification_24 = ((proxyListenerClass != null) ? proxyListenerClass : (proxyListenerClass = classForName("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("suspendNotification", new Class[] { (remoteEventListenerClass != null) ? remoteEventListenerClass : (remoteEventListenerClass = classForName("net.jini.core.event.RemoteEventListener")) });
    } catch (NoSuchMethodException e) {
      // This Error propagates out of the initializer as is; the class is then marked unusable, and
      // later attempts to use it fail with NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    } 
  }
  
  /**
   * The superclass keeps this reference as this.ref, and every operation below sends its call
   * through it.
   */
  public MTGenericService_Stub(RemoteRef ref) {
    super(ref);
  }
  
  /**
   * Passes the stub, the cached Method, the arguments and a fixed long that RMI sends as the
   * method hash. The server resolves the target method from that hash, so it must match the
   * server's hash for the same signature.
   */
  public void addLookupAttributes(Entry[] entries) throws RemoteException {
    try {
      this.ref.invoke(this, $method_addLookupAttributes_0, new Object[] { entries }, 495230068873959748L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      // UnexpectedException is itself a RemoteException, so wrapping keeps the throws clause true
      // and keeps the original exception as its cause.
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void addLookupGroups(String[] groups) throws RemoteException {
    try {
      // The array is the only element of the argument array, so a null groups value reaches the
      // server as a null argument.
      this.ref.invoke(this, $method_addLookupGroups_1, new Object[] { groups }, -8033838016655335476L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void addLookupLocators(LookupLocator[] locators) throws RemoteException {
    try {
      // Same shape as addLookupGroups; only the Method, the argument type and the hash differ, and
      // each Method must stay paired with its own hash.
      this.ref.invoke(this, $method_addLookupLocators_2, new Object[] { locators }, 5285081001827630511L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void addProxyListener(RemoteEventListener listener) throws RemoteException {
    try {
      // The listener is marshalled with the call; if it is an exported remote object it travels as
      // its own stub, which lets the server call back into the client.
      this.ref.invoke(this, $method_addProxyListener_3, new Object[] { listener }, -6697424231161703207L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Converts ClassNotFoundException into NoClassDefFoundError with the same message. This lets the
   * static block call it inside expressions without catching a checked exception, and makes a
   * missing class fail initialization.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException classNotFoundException) {
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    } 
  }
  
  public void disableEventNotification(RemoteEventListener listener, int[] eventIds) throws RemoteException {
    try {
      // Listener and id array are sent as two elements in declared parameter order, because the
      // server unmarshals arguments by position.
      this.ref.invoke(this, $method_disableEventNotification_4, new Object[] { listener, eventIds }, -62104873810873314L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void enableEventNotification(RemoteEventListener listener, int[] eventIds) throws RemoteException {
    try {
      // Mirrors disableEventNotification with the same argument layout; only the cached Method and
      // the hash differ.
      this.ref.invoke(this, $method_enableEventNotification_5, new Object[] { listener, eventIds }, -731258654439306919L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public Object getAdmin() throws RemoteException {
    try {
      // Calls with no arguments pass null instead of an empty array, and the reply is returned
      // uncast as whatever object the server sends.
      Object object = this.ref.invoke(this, $method_getAdmin_6, null, -3932229466367774995L);
      return object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public String getDeviceStatus() throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getDeviceStatus_7, null, 5080251227330878067L);
      // The cast is inside the try, so a non-String reply raises ClassCastException, which the
      // first catch rethrows unchanged.
      return (String)object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public String getError(int arg1, int arg2) throws ParameterException, RemoteException {
    try {
      // The ints are boxed because invoke takes an Object array: getError(3, 7) sends an Integer 3
      // and an Integer 7, in that order.
      Object object = this.ref.invoke(this, $method_getError_8, new Object[] { new Integer(arg1), new Integer(arg2) }, -6619863619109439807L);
      return (String)object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ParameterException parameterException) {
      // ParameterException is declared by this operation, so it is rethrown as is; placed after
      // the generic Exception clause, it would be wrapped instead.
      throw parameterException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public Entry[] getLookupAttributes() throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getLookupAttributes_9, null, -3066153955492126058L);
      // A null reply returns null and an empty array casts normally; any other element type fails
      // the cast.
      return (Entry[])object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public String[] getLookupGroups() throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getLookupGroups_10, null, 251476207564230156L);
      // Returns the server's group names as sent, with no copying or filtering on this side.
      return (String[])object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public LookupLocator[] getLookupLocators() throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getLookupLocators_11, null, -34252160162550728L);
      // Same pattern as getLookupGroups, with the result cast to LookupLocator[].
      return (LookupLocator[])object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public Object getMTLog() throws RemoteException {
    try {
      // Like getAdmin, the reply is not cast, so callers must check its type themselves.
      Object object = this.ref.invoke(this, $method_getMTLog_12, null, 822118562495958266L);
      return object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public Object getParameter(Object key) throws RemoteException {
    try {
      // The key must be serializable or remote; if it cannot be marshalled, RMI raises a
      // MarshalException, which is a RemoteException and passes through the second catch.
      Object object = this.ref.invoke(this, $method_getParameter_13, new Object[] { key }, 3671535152900359411L);
      return object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public String getWarning(int arg1, int arg2) throws ParameterException, RemoteException {
    try {
      // Packs its two ints exactly like getError; only the cached Method and the hash tell the
      // server which operation to run.
      Object object = this.ref.invoke(this, $method_getWarning_14, new Object[] { new Integer(arg1), new Integer(arg2) }, -2879316486617467694L);
      return (String)object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ParameterException parameterException) {
      throw parameterException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void modifyLookupAttributes(Entry[] templates, Entry[] attributes) throws RemoteException {
    try {
      // Templates come first and attributes second, the order the server's parameter list expects;
      // swapping them would silently change the meaning of the call.
      this.ref.invoke(this, $method_modifyLookupAttributes_15, new Object[] { templates, attributes }, 2468085044107373363L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void removeLookupGroups(String[] groups) throws RemoteException {
    try {
      // Same single-array layout as addLookupGroups and setLookupGroups; the hash alone decides
      // which of the three the server runs.
      this.ref.invoke(this, $method_removeLookupGroups_16, new Object[] { groups }, 838483172169936249L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void removeLookupLocators(LookupLocator[] locators) throws RemoteException {
    try {
      // Counterpart of addLookupLocators, with its own Method and hash.
      this.ref.invoke(this, $method_removeLookupLocators_17, new Object[] { locators }, -4444041175166262018L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void removeProxyListener(RemoteEventListener listener) throws RemoteException {
    try {
      // The listener is marshalled the same way as in addProxyListener, so the server receives an
      // equivalent reference to compare against the one it holds.
      this.ref.invoke(this, $method_removeProxyListener_18, new Object[] { listener }, -878764740807447103L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void resumeNotification(RemoteEventListener listener) throws RemoteException {
    try {
      // Carries only the listener; the event ids given to enable or disable are not part of this
      // call.
      this.ref.invoke(this, $method_resumeNotification_19, new Object[] { listener }, 5792023776227414991L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void setLookupGroups(String[] groups) throws RemoteException {
    try {
      // Same argument packing as addLookupGroups; any difference in effect comes only from the
      // server side of the operation.
      this.ref.invoke(this, $method_setLookupGroups_20, new Object[] { groups }, 4773486190817653271L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void setLookupLocators(LookupLocator[] locators) throws RemoteException {
    try {
      // Sends the locator array as one argument with its own hash, following the same pattern as
      // the other locator operations.
      this.ref.invoke(this, $method_setLookupLocators_21, new Object[] { locators }, -435475758538673208L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void setMTLog(Object log) throws ParameterException, RemoteException {
    try {
      // The only void operation that declares ParameterException, so its catch list has the extra
      // clause the other setters lack.
      this.ref.invoke(this, $method_setMTLog_22, new Object[] { log }, -3962761854054808551L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ParameterException parameterException) {
      throw parameterException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void setParameter(Object target, String name, Object value) throws RemoteException {
    try {
      // Three arguments in declared order: target, name, value. This operation declares no
      // ParameterException, so a checked exception of that type would come back wrapped in
      // UnexpectedException.
      this.ref.invoke(this, $method_setParameter_23, new Object[] { target, name, value }, -9217846507048850223L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void suspendNotification(RemoteEventListener listener) throws RemoteException {
    try {
      // Last of the listener operations; it passes just the listener, like resumeNotification, and
      // is told apart from it only by its Method and hash.
      this.ref.invoke(this, $method_suspendNotification_24, new Object[] { listener }, -3257894904391729057L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
}
