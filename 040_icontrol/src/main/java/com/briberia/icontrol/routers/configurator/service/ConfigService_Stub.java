/*
 * Client-side RMI proxy for a configuration service. Each public method packs its arguments into
 * an Object array and hands them, with a Method object and a long hash, to the RemoteRef given at
 * construction, then returns or casts the result. A static initializer finds the Method objects
 * once. It loads interface and array classes by name through loadClass and caches them in static
 * Class fields, so the fields are filled before any call can run. Every method follows one
 * exception rule: runtime and remote exceptions pass through, and any other checked exception
 * becomes an UnexpectedException.
 */
package com.briberia.icontrol.routers.configurator.service;

import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxy_RI;
import com.briberia.icontrol.service.MirandaAdminService_RI;
import com.briberia.icontrol.service.MirandaProxyListener_RI;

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
 * Implements three project interfaces plus Remote, so a client holding this object can call it
 * through any of them. RemoteStub supplies the ref field that every method below uses, and final
 * keeps any subclass from changing the forwarding.
 */
public final class ConfigService_Stub extends RemoteStub implements ConfigProxy_RI, com.briberia.icontrol.service.MirandaAdminService_RI, MirandaProxyListener_RI, Remote {
	/**
	 * Pins the serialization version, so a stub written by one JVM is read back by another only
	 * when both load a class declaring the value 2.
	 */
	private static final long serialVersionUID = 2L;

/**
 * Takes the remote reference that every call goes through; the stub keeps no other per-instance
 * state, so its behaviour rests on this ref and the static Method fields.
 */
public ConfigService_Stub(RemoteRef ref) {
    super(ref);
  }

  // Each call is forwarded through the remote reference; the long is the RMI method hash.
  public void addLookupAttributes(Entry attrSets[]) throws RemoteException {
    // The try wraps only the invoke call, because RemoteRef.invoke is declared to throw Exception
    // and must be narrowed to the RemoteException this method declares.
    try {
      // The array is wrapped as the single element of the argument array, so the remote side
      // receives one Entry[] argument rather than its elements spread out; a null attrSets becomes
      // a one-element array holding null.
      this.ref.invoke(this, addLookupAttributesMethod, new Object[] { attrSets }, 495230068873959748L);
    } catch (RuntimeException runtimeException) {
      // Must precede the Exception clause, otherwise runtime failures such as a ClassCastException
      // would be wrapped instead of rethrown as they are.
      throw runtimeException;
    } catch (RemoteException remoteException) {
      // Remote failures pass through as declared, so callers see the same RemoteException subclass
      // that invoke raised.
      throw remoteException;
    } catch (Exception exception) {
      // Any other checked exception from invoke does not fit the throws clause, so it is wrapped
      // in UnexpectedException, itself a RemoteException, with the original kept as the cause.
      // Errors match no clause and propagate unchanged.
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same forwarding pattern as addLookupAttributes, with a String[] of group names as the one
   * argument; each method below differs only in its Method field, hash, arguments and return
   * handling.
   */
  public void addLookupGroups(String[] groups) throws RemoteException {
    try {
      // The Method field and the hash are passed together and must both belong to addLookupGroups;
      // copying this block for a new method means changing both.
      this.ref.invoke(this, addLookupGroupsMethod, new Object[] { groups }, -8033838016655335476L);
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
      this.ref.invoke(this, addLookupLocatorsMethod, new Object[] { locators }, 5285081001827630511L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Registers a listener remotely; the listener is marshalled as the argument, so under RMI rules
   * it has to be serializable or an exported remote object for the call to go through.
   */
  public void addProxyListener(RemoteEventListener listener) throws RemoteException {
    try {
      this.ref.invoke(this, addProxyListenerMethod, new Object[] { listener }, -6697424231161703207L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Passes the listener and the int[] of event ids as two separate arguments, in the order the
   * resolved Method declares: RemoteEventListener first, then int[].
   */
  public void disableEventNotification(RemoteEventListener listener, int[] eventIds) throws RemoteException {
    try {
      this.ref.invoke(this, disableEventNotificationMethod, new Object[] { listener, eventIds }, -62104873810873314L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Mirror of disableEventNotification with its own Method field and hash; the argument order must
   * stay listener then ids to match the parameter types resolved in the static block.
   */
  public void enableEventNotification(RemoteEventListener listener, int[] eventIds) throws RemoteException {
    try {
      this.ref.invoke(this, enableEventNotificationMethod, new Object[] { listener, eventIds }, -731258654439306919L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns whatever object the remote call yields, with no cast, so the caller must check its
   * type.
   */
  public Object getAdmin() throws RemoteException {
    try {
      // No-argument calls pass null instead of an empty array as the parameter list.
      Object proxyAdmin = this.ref.invoke(this, getAdminMethod, null, -3932229466367774995L);
      return proxyAdmin;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public Entry[] getLookupAttributes() throws RemoteException {
    try {
      Object entries = this.ref.invoke(this, getLookupAttributesMethod, null, -3066153955492126058L);
      // The cast sits inside the try, so if the server returns something other than an Entry[] the
      // ClassCastException goes to the RuntimeException clause and is rethrown unchanged; a null
      // result casts to null without error.
      return (Entry[])entries;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same cast rule as getLookupAttributes, here to String[]; a null result is returned as null.
   */
  public String[] getLookupGroups() throws RemoteException {
    try {
      Object string = this.ref.invoke(this, getLookupGroupsMethod, null, 251476207564230156L);
      return (String[])string;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same cast rule again, to LookupLocator[].
   */
  public LookupLocator[] getLookupLocators() throws RemoteException {
    try {
      Object locator = this.ref.invoke(this, getLookupLocatorsMethod, null, -34252160162550728L);
      return (LookupLocator[])locator;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Like getAdmin, returns the uncast remote result; its Method is resolved on a ProxyAccessor
   * interface loaded by name, not on any interface this class names in its declaration.
   */
  public Object getProxy() throws RemoteException {
    try {
      Object s = this.ref.invoke(this, getProxyMethod, null, 539502026104315559L);
      return s;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends two Entry[] arrays as two arguments, templates first and replacement sets second;
   * swapping them would still match the resolved parameter types, so nothing here catches a
   * reversed order.
   */
  public void modifyLookupAttributes(Entry[] attrSetTemplates, Entry[] attrSets) throws RemoteException {
    try {
      this.ref.invoke(this, modifyLookupAttributesMethod, new Object[] { attrSetTemplates, attrSets }, 2468085044107373363L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Takes the same argument type as addLookupGroups and setLookupGroups; only the Method field and
   * hash tell the three calls apart.
   */
  public void removeLookupGroups(String[] groups) throws RemoteException {
    try {
      this.ref.invoke(this, removeLookupGroupsMethod, new Object[] { groups }, 838483172169936249L);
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
      this.ref.invoke(this, removeLookupLocatorsMethod, new Object[] { locators }, -4444041175166262018L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Counterpart of addProxyListener, with the listener as its only argument and its own Method
   * field and hash.
   */
  public void removeProxyListener(RemoteEventListener listener) throws RemoteException {
    try {
      this.ref.invoke(this, removeProxyListenerMethod, new Object[] { listener }, -878764740807447103L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Takes only the listener, with no event ids, unlike enableEventNotification and
   * disableEventNotification; suspendNotification below has the same shape.
   */
  public void resumeNotification(RemoteEventListener listener) throws RemoteException {
    try {
      this.ref.invoke(this, resumeNotificationMethod, new Object[] { listener }, 5792023776227414991L);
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
      this.ref.invoke(this, setLookupGroupsMethod, new Object[] { groups }, 4773486190817653271L);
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
      this.ref.invoke(this, setLookupLocatorsMethod, new Object[] { locators }, -435475758538673208L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The only call whose Method is resolved on ConfigProxy_RI. Its parameter type is loaded by the
   * name of RouterManagerData, so renaming that class also means changing the string in the static
   * block.
   */
  public void setRouterManagerData(RouterManagerData data) throws RemoteException {
    try {
      this.ref.invoke(this, setRouterManagerDataMethod, new Object[] { data }, -2759579827809367633L);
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
      this.ref.invoke(this, suspendNotificationMethod, new Object[] { listener }, -3257894904391729057L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Identify each remote method to invoke. Only the static initializer sets them; if it fails, the
   * class never finishes loading and no call can reach them.
   */
  private static Method addLookupAttributesMethod;
  
  private static Method addLookupGroupsMethod;
  
  private static Method addLookupLocatorsMethod;
  
  private static Method addProxyListenerMethod;
  
  private static Method disableEventNotificationMethod;
  
  private static Method enableEventNotificationMethod;
  
  private static Method getAdminMethod;
  
  private static Method getLookupAttributesMethod;
  
  private static Method getLookupGroupsMethod;
  
  private static Method getLookupLocatorsMethod;
  
  private static Method getProxyMethod;
  
  private static Method modifyLookupAttributesMethod;
  
  private static Method removeLookupGroupsMethod;
  
  private static Method removeLookupLocatorsMethod;
  
  private static Method removeProxyListenerMethod;
  
  private static Method resumeNotificationMethod;
  
  private static Method setLookupGroupsMethod;
  
  private static Method setLookupLocatorsMethod;
  
  private static Method setRouterManagerDataMethod;
  
  private static Method suspendNotificationMethod;
  
  /**
   * Class caches filled on first use inside the static initializer, so each interface or array
   * type is loaded by name only once even though several lookups need it.
   */
  static Class entryArrayClass;
  
  static Class joinAdminClass;
  
  static Class stringArrayClass;
  
  static Class lookupLocatorArrayClass;
  
  static Class remoteEventListenerClass;
  
  static Class proxyListenerClass;
  
  static Class intArrayClass;
  
  static Class administrableClass;
  
  static Class proxyAccessorClass;
  
  static Class routerManagerDataClass;
  
  static Class configProxyClass;
  
  /**
   * Loads a class by its binary name; array types use descriptor names such as
   * "[Ljava.lang.String;" for String[] and "[I" for int[].
   */
  static Class loadClass(String className) {
    try {
      Class clazz = Class.forName(className);
      return clazz;
    } catch (ClassNotFoundException ex) {
      // A missing class becomes a NoClassDefFoundError with the ClassNotFoundException as cause.
      // Being an Error, it escapes the static initializer, whose catch handles only
      // NoSuchMethodException, and stops the stub class from loading.
      throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
    } 
  }
  
  // Resolves the remote interface methods once, when the stub class is loaded.
  static {
    try {
      // getMethod finds only public methods and needs the exact parameter types, which is why the
      // array Class objects are built from descriptor names.
      addLookupAttributesMethod = ((joinAdminClass == null) ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupAttributes", new Class[] { (entryArrayClass == null) ? (entryArrayClass = loadClass("[Lnet.jini.core.entry.Entry;")) : entryArrayClass });
      addLookupGroupsMethod = ((joinAdminClass == null) ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupGroups", new Class[] { (stringArrayClass == null) ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass });
      addLookupLocatorsMethod = ((joinAdminClass == null) ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupLocators", new Class[] { (lookupLocatorArrayClass == null) ? (lookupLocatorArrayClass = loadClass("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass });
      // Listener methods are looked up on MirandaProxyListener_RI, loaded by its full name; its
      // Class is cached here and reused by the other five listener lookups.
      addProxyListenerMethod = ((proxyListenerClass == null) ? (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : proxyListenerClass).getMethod("addProxyListener", new Class[] { (remoteEventListenerClass == null) ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass });
      disableEventNotificationMethod = ((proxyListenerClass == null) ? (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : proxyListenerClass).getMethod("disableEventNotification", new Class[] { (remoteEventListenerClass == null) ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass, (intArrayClass == null) ? (intArrayClass = loadClass("[I")) : intArrayClass });
      enableEventNotificationMethod = ((proxyListenerClass == null) ? (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : proxyListenerClass).getMethod("enableEventNotification", new Class[] { (remoteEventListenerClass == null) ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass, (intArrayClass == null) ? (intArrayClass = loadClass("[I")) : intArrayClass });
      // new Class[0] selects the no-argument getAdmin on Administrable.
      getAdminMethod = ((administrableClass == null) ? (administrableClass = loadClass("net.jini.admin.Administrable")) : administrableClass).getMethod("getAdmin", new Class[0]);
      getLookupAttributesMethod = ((joinAdminClass == null) ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupAttributes", new Class[0]);
      getLookupGroupsMethod = ((joinAdminClass == null) ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupGroups", new Class[0]);
      getLookupLocatorsMethod = ((joinAdminClass == null) ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupLocators", new Class[0]);
      getProxyMethod = ((proxyAccessorClass == null) ? (proxyAccessorClass = loadClass("com.briberia.icontrol.generalAVInterfaces.ProxyAccessor")) : proxyAccessorClass).getMethod("getProxy", new Class[0]);
      // Both parameters use the same cached Entry[] class, which the first lookup in this block
      // already loaded.
      modifyLookupAttributesMethod = ((joinAdminClass == null) ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("modifyLookupAttributes", new Class[] { (entryArrayClass == null) ? (entryArrayClass = loadClass("[Lnet.jini.core.entry.Entry;")) : entryArrayClass, (entryArrayClass == null) ? (entryArrayClass = loadClass("[Lnet.jini.core.entry.Entry;")) : entryArrayClass });
      removeLookupGroupsMethod = ((joinAdminClass == null) ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("removeLookupGroups", new Class[] { (stringArrayClass == null) ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass });
      removeLookupLocatorsMethod = ((joinAdminClass == null) ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("removeLookupLocators", new Class[] { (lookupLocatorArrayClass == null) ? (lookupLocatorArrayClass = loadClass("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass });
      removeProxyListenerMethod = ((proxyListenerClass == null) ? (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : proxyListenerClass).getMethod("removeProxyListener", new Class[] { (remoteEventListenerClass == null) ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass });
      resumeNotificationMethod = ((proxyListenerClass == null) ? (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : proxyListenerClass).getMethod("resumeNotification", new Class[] { (remoteEventListenerClass == null) ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass });
      setLookupGroupsMethod = ((joinAdminClass == null) ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("setLookupGroups", new Class[] { (stringArrayClass == null) ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass });
      setLookupLocatorsMethod = ((joinAdminClass == null) ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("setLookupLocators", new Class[] { (lookupLocatorArrayClass == null) ? (lookupLocatorArrayClass = loadClass("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass });
      setRouterManagerDataMethod = ((configProxyClass == null) ? (configProxyClass = loadClass("com.briberia.icontrol.routers.configurator.proxy.ConfigProxy_RI")) : configProxyClass).getMethod("setRouterManagerData", new Class[] { (routerManagerDataClass == null) ? (routerManagerDataClass = loadClass("com.briberia.icontrol.routers.configurator.RouterManagerData")) : routerManagerDataClass });
      suspendNotificationMethod = ((proxyListenerClass == null) ? (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : proxyListenerClass).getMethod("suspendNotification", new Class[] { (remoteEventListenerClass == null) ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass });
    } catch (NoSuchMethodException exception) {
      // If any looked-up interface lacks a method, class loading stops with NoSuchMethodError, so
      // the stub cannot be used at all rather than with some Method fields left null.
      throw new NoSuchMethodError("stub class initialization failed");
    } 
  }
}
