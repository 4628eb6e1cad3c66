/*
 * Client-side RMI proxy that turns calls to the Jini join-administration operations and the
 * proxy-listener operations into remote invocations through the RemoteRef it is built with. Each
 * public method puts its arguments in an Object array. It passes that array, a reflective Method
 * from the static fields and a fixed long operation constant to ref.invoke, and the three getters
 * cast the returned Object. The static initializer runs before any call can happen; it resolves
 * every Method once and caches the Class objects it needs on the way. Every method rethrows
 * runtime and remote failures unchanged and wraps any other checked exception in
 * UnexpectedException.
 */
package com.briberia.icontrol.service;

/**
 * The class is final and not abstract, so it must implement every method of the listed interfaces.
 * A method added to one of them therefore needs a forwarding method here, plus a Method field and
 * a matching lookup in the static block.
 */
public final class MirandaService_Stub extends java.rmi.server.RemoteStub implements MirandaAdminService_RI, MirandaProxyListener_RI, java.rmi.Remote
{
  // constructor
  public MirandaService_Stub(java.rmi.server.RemoteRef ref)
  {
    // RemoteStub keeps this reference in its protected field ref, which every forwarding method
    // below uses; the stub holds no other per-instance state.
    super(ref);
  }
  /**
   * The stub is serialized to whoever receives it, so this value must agree on both ends, or
   * deserialization fails with an InvalidClassException.
   */
  private static final long serialVersionUID = 2;
  
  // methods
  public void addLookupAttributes(net.jini.core.entry.Entry[] param1) throws java.rmi.RemoteException
  {
    // The Entry array is wrapped as the only element of the argument array, so a null param1 is
    // still sent as one null argument rather than as no arguments.
    try {
      // The long literal is the operation constant that RemoteRef.invoke takes along with the
      // Method; each forwarding method passes its own distinct value, and it must stay paired with
      // that Method.
      ref.invoke(this, methodAddLookupAttributes, new java.lang.Object[] {param1}, 495230068873959748L);
    } catch (RuntimeException e) {
      // RuntimeException is caught first and rethrown as it is, so that the catch-all at the end
      // does not wrap it.
      throw e;
    } catch (java.rmi.RemoteException e) {
      // RemoteException is a checked IOException, not a RuntimeException, so it needs its own
      // clause to reach the caller as declared instead of being wrapped.
      throw e;
    } catch (java.lang.Exception e) {
      // Any other checked exception cannot pass through the declared signature, so it is wrapped
      // in UnexpectedException, itself a RemoteException, with the original kept as its cause.
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addLookupGroups(java.lang.String[] param1) throws java.rmi.RemoteException
  {
    try {
      // The group names travel as one String array argument, so an empty array arrives as an empty
      // array and a null array arrives as null.
      ref.invoke(this, methodAddLookupGroups, new java.lang.Object[] {param1}, -8033838016655335476L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addLookupLocators(net.jini.core.discovery.LookupLocator[] param1) throws java.rmi.RemoteException
  {
    try {
      // The locators are sent as one LookupLocator array; the whole array and every element in it
      // are serialized for the call.
      ref.invoke(this, methodAddLookupLocators, new java.lang.Object[] {param1}, 5285081001827630511L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addProxyListener(net.jini.core.event.RemoteEventListener param1) throws java.rmi.RemoteException
  {
    try {
      // If the listener is an exported remote object, RMI sends its stub in its place, so the far
      // side can call back into it.
      ref.invoke(this, methodAddProxyListener, new java.lang.Object[] {param1}, -6697424231161703207L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolves a class by name for the static block and turns ClassNotFoundException into
   * NoClassDefFoundError, an unchecked error, so the lookups can run inside expressions without
   * their own try blocks.
   */
  static java.lang.Class loadClass(java.lang.String paramString){
    try {
      return java.lang.Class.forName(paramString);
    } catch (java.lang.ClassNotFoundException e) {
      // The new error keeps only the message of the original exception, not the exception itself
      // as a cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public void disableEventNotification(net.jini.core.event.RemoteEventListener param1, int[] param2) throws java.rmi.RemoteException
  {
    try {
      // Two arguments are sent in declaration order, listener first and int array second, which
      // matches the (RemoteEventListener, int[]) signature resolved for this Method.
      ref.invoke(this, methodDisableEventNotification, new java.lang.Object[] {param1, param2}, -62104873810873314L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void enableEventNotification(net.jini.core.event.RemoteEventListener param1, int[] param2) throws java.rmi.RemoteException
  {
    try {
      // Same argument layout as disableEventNotification; the two methods differ only in their
      // Method field and operation constant.
      ref.invoke(this, methodEnableEventNotification, new java.lang.Object[] {param1, param2}, -731258654439306919L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public net.jini.core.entry.Entry[] getLookupAttributes() throws java.rmi.RemoteException
  {
    try {
      // Methods without parameters pass null rather than an empty array as the argument list.
      java.lang.Object $result = ref.invoke(this, methodGetLookupAttributes, null, -3066153955492126058L);
      // A result of another type surfaces as ClassCastException, which the RuntimeException clause
      // passes through unchanged; a null result casts without error and is returned as null.
      return ((net.jini.core.entry.Entry[]) $result);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.lang.String[] getLookupGroups() throws java.rmi.RemoteException
  {
    try {
      java.lang.Object $result = ref.invoke(this, methodGetLookupGroups, null, 251476207564230156L);
      // As with the attributes, a null result is returned as null rather than as an empty array.
      return ((java.lang.String[]) $result);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public net.jini.core.discovery.LookupLocator[] getLookupLocators() throws java.rmi.RemoteException
  {
    try {
      java.lang.Object $result = ref.invoke(this, methodGetLookupLocators, null, -34252160162550728L);
      return ((net.jini.core.discovery.LookupLocator[]) $result);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void modifyLookupAttributes(net.jini.core.entry.Entry[] param1, net.jini.core.entry.Entry[] param2) throws java.rmi.RemoteException
  {
    try {
      // Both Entry arrays are sent in parameter order. In JoinAdmin the first holds templates
      // matched against the current attributes and the second the replacement sets, so swapping
      // them changes which attributes are modified.
      ref.invoke(this, methodModifyLookupAttributes, new java.lang.Object[] {param1, param2}, 2468085044107373363L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeLookupGroups(java.lang.String[] param1) throws java.rmi.RemoteException
  {
    try {
      // Only the groups named in the array are sent for removal; the remote side decides what
      // happens to names it does not hold.
      ref.invoke(this, methodRemoveLookupGroups, new java.lang.Object[] {param1}, 838483172169936249L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeLookupLocators(net.jini.core.discovery.LookupLocator[] param1) throws java.rmi.RemoteException
  {
    try {
      // Mirrors addLookupLocators, with its own Method field and operation constant.
      ref.invoke(this, methodRemoveLookupLocators, new java.lang.Object[] {param1}, -4444041175166262018L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeProxyListener(net.jini.core.event.RemoteEventListener param1) throws java.rmi.RemoteException
  {
    try {
      // The listener sent here is compared on the remote side with the one given to
      // addProxyListener, so it should be the same listener reference.
      ref.invoke(this, methodRemoveProxyListener, new java.lang.Object[] {param1}, -878764740807447103L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void resumeNotification(net.jini.core.event.RemoteEventListener param1) throws java.rmi.RemoteException
  {
    try {
      // suspendNotification and resumeNotification both send only the listener; the remote side
      // tells them apart by the Method and operation constant.
      ref.invoke(this, methodResumeNotification, new java.lang.Object[] {param1}, 5792023776227414991L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setLookupGroups(java.lang.String[] param1) throws java.rmi.RemoteException
  {
    try {
      // In JoinAdmin, setLookupGroups replaces the whole group list, whereas addLookupGroups adds
      // to it; the wire format is the same single String array.
      ref.invoke(this, methodSetLookupGroups, new java.lang.Object[] {param1}, 4773486190817653271L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setLookupLocators(net.jini.core.discovery.LookupLocator[] param1) throws java.rmi.RemoteException
  {
    try {
      // Same replace-versus-add relation to addLookupLocators as between setLookupGroups and
      // addLookupGroups.
      ref.invoke(this, methodSetLookupLocators, new java.lang.Object[] {param1}, -435475758538673208L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void suspendNotification(net.jini.core.event.RemoteEventListener param1) throws java.rmi.RemoteException
  {
    try {
      // Suspending is the counterpart of resumeNotification and takes the same single listener
      // argument.
      ref.invoke(this, methodSuspendNotification, new java.lang.Object[] {param1}, -3257894904391729057L);
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  // fields
  private static java.lang.reflect.Method methodAddLookupAttributes;
  /**
   * These Method fields are filled once by the static block and only read afterwards; each call
   * sends one of them so the remote side can pick the target method.
   */
  private static java.lang.reflect.Method methodAddLookupGroups;
  private static java.lang.reflect.Method methodAddLookupLocators;
  private static java.lang.reflect.Method methodAddProxyListener;
  private static java.lang.reflect.Method methodDisableEventNotification;
  private static java.lang.reflect.Method methodEnableEventNotification;
  private static java.lang.reflect.Method methodGetLookupAttributes;
  private static java.lang.reflect.Method methodGetLookupGroups;
  private static java.lang.reflect.Method methodGetLookupLocators;
  private static java.lang.reflect.Method methodModifyLookupAttributes;
  private static java.lang.reflect.Method methodRemoveLookupGroups;
  private static java.lang.reflect.Method methodRemoveLookupLocators;
  private static java.lang.reflect.Method methodRemoveProxyListener;
  private static java.lang.reflect.Method methodResumeNotification;
  private static java.lang.reflect.Method methodSetLookupGroups;
  private static java.lang.reflect.Method methodSetLookupLocators;
  private static java.lang.reflect.Method methodSuspendNotification;
  /**
   * The Class caches start as null; each ternary in the static block loads its class on first use
   * and reuses it afterwards, so each type is loaded once.
   */
  static java.lang.Class joinAdminClass;
  /**
   * Array types are loaded by their JVM binary names, which Class.forName accepts; for example,
   * the name used for intArrayClass gives the class of int[].
   */
  static java.lang.Class entryArrayClass;
  static java.lang.Class stringArrayClass;
  static java.lang.Class lookupLocatorArrayClass;
  static java.lang.Class proxyListenerClass;
  static java.lang.Class remoteEventListenerClass;
  static java.lang.Class intArrayClass;

  // static block
  static {
    // Runs once, during class initialization, before any stub method can run.
    try {
      // getMethod finds only public methods, inherited ones included, so each lookup fails if the
      // named interface no longer declares that exact parameter list.
      methodAddLookupAttributes = (joinAdminClass != null ? joinAdminClass : (joinAdminClass = loadClass("net.jini.admin.JoinAdmin"))).getMethod("addLookupAttributes", entryArrayClass != null ? entryArrayClass : (entryArrayClass = loadClass("[Lnet.jini.core.entry.Entry;")));
      methodAddLookupGroups = (joinAdminClass != null ? joinAdminClass : (joinAdminClass = loadClass("net.jini.admin.JoinAdmin"))).getMethod("addLookupGroups", stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")));
      methodAddLookupLocators = (joinAdminClass != null ? joinAdminClass : (joinAdminClass = loadClass("net.jini.admin.JoinAdmin"))).getMethod("addLookupLocators", lookupLocatorArrayClass != null ? lookupLocatorArrayClass : (lookupLocatorArrayClass = loadClass("[Lnet.jini.core.discovery.LookupLocator;")));
      // Listener operations are resolved on MirandaProxyListener_RI, while the lookup operations
      // are resolved on net.jini.admin.JoinAdmin.
      methodAddProxyListener = (proxyListenerClass != null ? proxyListenerClass : (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("addProxyListener", remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")));
      methodDisableEventNotification = (proxyListenerClass != null ? proxyListenerClass : (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("disableEventNotification", remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")), intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I")));
      methodEnableEventNotification = (proxyListenerClass != null ? proxyListenerClass : (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("enableEventNotification", remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")), intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I")));
      // An empty Class array selects the overload that takes no parameters.
      methodGetLookupAttributes = (joinAdminClass != null ? joinAdminClass : (joinAdminClass = loadClass("net.jini.admin.JoinAdmin"))).getMethod("getLookupAttributes", new java.lang.Class[] {});
      methodGetLookupGroups = (joinAdminClass != null ? joinAdminClass : (joinAdminClass = loadClass("net.jini.admin.JoinAdmin"))).getMethod("getLookupGroups", new java.lang.Class[] {});
      methodGetLookupLocators = (joinAdminClass != null ? joinAdminClass : (joinAdminClass = loadClass("net.jini.admin.JoinAdmin"))).getMethod("getLookupLocators", new java.lang.Class[] {});
      // The Entry array class is given twice to match the two-array signature.
      methodModifyLookupAttributes = (joinAdminClass != null ? joinAdminClass : (joinAdminClass = loadClass("net.jini.admin.JoinAdmin"))).getMethod("modifyLookupAttributes", entryArrayClass != null ? entryArrayClass : (entryArrayClass = loadClass("[Lnet.jini.core.entry.Entry;")), entryArrayClass != null ? entryArrayClass : (entryArrayClass = loadClass("[Lnet.jini.core.entry.Entry;")));
      methodRemoveLookupGroups = (joinAdminClass != null ? joinAdminClass : (joinAdminClass = loadClass("net.jini.admin.JoinAdmin"))).getMethod("removeLookupGroups", stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")));
      methodRemoveLookupLocators = (joinAdminClass != null ? joinAdminClass : (joinAdminClass = loadClass("net.jini.admin.JoinAdmin"))).getMethod("removeLookupLocators", lookupLocatorArrayClass != null ? lookupLocatorArrayClass : (lookupLocatorArrayClass = loadClass("[Lnet.jini.core.discovery.LookupLocator;")));
      methodRemoveProxyListener = (proxyListenerClass != null ? proxyListenerClass : (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("removeProxyListener", remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")));
      methodResumeNotification = (proxyListenerClass != null ? proxyListenerClass : (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("resumeNotification", remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")));
      methodSetLookupGroups = (joinAdminClass != null ? joinAdminClass : (joinAdminClass = loadClass("net.jini.admin.JoinAdmin"))).getMethod("setLookupGroups", stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")));
      methodSetLookupLocators = (joinAdminClass != null ? joinAdminClass : (joinAdminClass = loadClass("net.jini.admin.JoinAdmin"))).getMethod("setLookupLocators", lookupLocatorArrayClass != null ? lookupLocatorArrayClass : (lookupLocatorArrayClass = loadClass("[Lnet.jini.core.discovery.LookupLocator;")));
      methodSuspendNotification = (proxyListenerClass != null ? proxyListenerClass : (proxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI"))).getMethod("suspendNotification", remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")));
    } catch (java.lang.NoSuchMethodException e) {
      // A missing method becomes NoSuchMethodError. The stub class then fails to initialize, and
      // every later attempt to use it throws NoClassDefFoundError.
      throw new java.lang.NoSuchMethodError("stub class initialization failed");
    }
  }

}
