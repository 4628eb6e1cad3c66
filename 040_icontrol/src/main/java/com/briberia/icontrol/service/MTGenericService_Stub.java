/*
 * Client-side proxy for a remote service: each public call method forwards to RemoteRef.invoke on
 * the reference given to the constructor, which sends the arguments to the server and returns its
 * result or exception. The static initializer runs once per class load and looks up a reflective
 * Method for each of the twenty-five remote operations. It resolves the declaring interfaces and
 * parameter types through loadClass and caches those Class objects in static fields as it goes.
 * Every call method follows one pattern: pack the arguments into an Object array, pass the cached
 * Method with a fixed long that names the operation, cast the result, and rethrow failures by
 * category.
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
 * Stub handed to clients in place of the real service object; it keeps no state of its own beyond
 * the inherited remote reference, so every call goes over the wire and sees the server's current
 * state.
 */
public final class MTGenericService_Stub
  extends RemoteStub
  implements MTGenericService_RI, MirandaAdminService_RI, MirandaProxyListener_RI, Remote
{
  /**
   * RemoteStub is Serializable through RemoteObject, and this object is serialized when passed to
   * clients, so both ends must hold a class with this same value to deserialize it.
   */
  private static final long serialVersionUID = 2L;

  /**
   * Each Method field is the reflective handle for one remote operation. It is set once in the
   * static initializer and passed to RemoteRef.invoke. It is taken from the interface that
   * declares the operation, so renaming a method or changing its parameter types there makes the
   * lookup fail at class initialization.
   */
  private static Method addLookupAttributesMethod;
  private static Method addLookupGroupsMethod;
  private static Method addLookupLocatorsMethod;
  private static Method addProxyListenerMethod;
  private static Method disableEventNotificationMethod;
  private static Method enableEventNotificationMethod;
  /**
   * The Class fields are caches filled lazily by the conditional expressions in the static
   * initializer, so each named type is loaded at most once even though most are referenced by
   * several lookups; they stay package-private statics and keep their value after initialization.
   */
  private static Method getAdminMethod; private static Method getDeviceStatusMethod; private static Method getErrorMethod; private static Method getLookupAttributesMethod; private static Method getLookupGroupsMethod; private static Method getLookupLocatorsMethod; private static Method getMTLogMethod; private static Method getParameterMethod; private static Method getWarningMethod; private static Method modifyLookupAttributesMethod; private static Method removeLookupGroupsMethod; private static Method removeLookupLocatorsMethod; private static Method removeProxyListenerMethod; private static Method resumeNotificationMethod; private static Method setLookupGroupsMethod; private static Method setLookupLocatorsMethod; private static Method setMTLogMethod; private static Method setParameterMethod; private static Method suspendNotificationMethod; static Class entryArrayClass; static Class joinAdminClass; static Class stringArrayClass; static Class lookupLocatorArrayClass; static Class remoteEventListenerClass; static Class mirandaProxyListenerClass; static Class intArrayClass; static Class administrableClass; static Class mtGenericServiceClass; static Class objectClass; static Class stringClass;

  /**
   * Runs before any instance exists, so every Method field is non-null by the time a call method
   * runs; if a single lookup fails, the whole class fails to initialize and no stub of this type
   * can be created.
   */
  static
  {
    try
    {
      // Each lookup uses the cached Class if it is already set, otherwise loads it and stores it
      // in one expression. "[Lnet.jini.core.entry.Entry;" is the Class.forName name of the array
      // type Entry[], because getMethod needs the exact array class.
      addLookupAttributesMethod = (joinAdminClass == null ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupAttributes", new Class[] { entryArrayClass == null ? (entryArrayClass = loadClass("[Lnet.jini.core.entry.Entry;")) : entryArrayClass });

      addLookupGroupsMethod = (joinAdminClass == null ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupGroups", new Class[] { stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass });

      addLookupLocatorsMethod = (joinAdminClass == null ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupLocators", new Class[] { lookupLocatorArrayClass == null ? (lookupLocatorArrayClass = loadClass("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass });

      // Listener operations are resolved on MirandaProxyListener_RI, and the parameter type must
      // be exactly RemoteEventListener; a subtype here would not match the declared method.
      addProxyListenerMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("addProxyListener", new Class[] { remoteEventListenerClass == null ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass });

      // "[I" is the Class.forName name of int[]; the order of the parameter classes must match the
      // declared order (listener, then the int array) or getMethod throws NoSuchMethodException.
      disableEventNotificationMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("disableEventNotification", new Class[] { remoteEventListenerClass == null ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass, intArrayClass == null ? (intArrayClass = loadClass("[I")) : intArrayClass });

      enableEventNotificationMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("enableEventNotification", new Class[] { remoteEventListenerClass == null ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass, intArrayClass == null ? (intArrayClass = loadClass("[I")) : intArrayClass });

      // An empty Class array selects the no-argument overload of getAdmin on Administrable.
      getAdminMethod = (administrableClass == null ? (administrableClass = loadClass("net.jini.admin.Administrable")) : administrableClass).getMethod("getAdmin", new Class[0]);

      getDeviceStatusMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = loadClass("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("getDeviceStatus", new Class[0]);

      // Integer.TYPE is the class of primitive int, not java.lang.Integer; getMethod matches
      // parameter types exactly, so a declaration taking Integer objects would not be found here.
      getErrorMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = loadClass("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("getError", new Class[] { Integer.TYPE, Integer.TYPE });

      getLookupAttributesMethod = (joinAdminClass == null ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupAttributes", new Class[0]);

      getLookupGroupsMethod = (joinAdminClass == null ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupGroups", new Class[0]);

      getLookupLocatorsMethod = (joinAdminClass == null ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupLocators", new Class[0]);

      getMTLogMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = loadClass("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("getMTLog", new Class[0]);

      // The parameter is looked up as exactly Object, so the interface must declare
      // getParameter(Object), whatever key type callers actually pass.
      getParameterMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = loadClass("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("getParameter", new Class[] { objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass });

      getWarningMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = loadClass("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("getWarning", new Class[] { Integer.TYPE, Integer.TYPE });

      // The same cached Entry[] class serves both parameters; after the first conditional stores
      // it, the second one just reads the field.
      modifyLookupAttributesMethod = (joinAdminClass == null ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("modifyLookupAttributes", new Class[] { entryArrayClass == null ? (entryArrayClass = loadClass("[Lnet.jini.core.entry.Entry;")) : entryArrayClass, entryArrayClass == null ? (entryArrayClass = loadClass("[Lnet.jini.core.entry.Entry;")) : entryArrayClass });

      removeLookupGroupsMethod = (joinAdminClass == null ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("removeLookupGroups", new Class[] { stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass });

      removeLookupLocatorsMethod = (joinAdminClass == null ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("removeLookupLocators", new Class[] { lookupLocatorArrayClass == null ? (lookupLocatorArrayClass = loadClass("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass });

      removeProxyListenerMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("removeProxyListener", new Class[] { remoteEventListenerClass == null ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass });

      resumeNotificationMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("resumeNotification", new Class[] { remoteEventListenerClass == null ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass });

      setLookupGroupsMethod = (joinAdminClass == null ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("setLookupGroups", new Class[] { stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass });

      setLookupLocatorsMethod = (joinAdminClass == null ? (joinAdminClass = loadClass("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("setLookupLocators", new Class[] { lookupLocatorArrayClass == null ? (lookupLocatorArrayClass = loadClass("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass });

      setMTLogMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = loadClass("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("setMTLog", new Class[] { objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass });

      // Three parameters in declared order Object, String, Object; on the second and third
      // positions objectClass is already cached by earlier lookups.
      setParameterMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = loadClass("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("setParameter", new Class[] { objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass });

      suspendNotificationMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("suspendNotification", new Class[] { remoteEventListenerClass == null ? (remoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass });
    }
    catch (NoSuchMethodException e)
    {
      // NoSuchMethodError is an Error, so it leaves the initializer unchanged rather than wrapped,
      // and later uses of the class see it as failed to initialize.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  /**
   * The RemoteRef carries the server endpoint and object identity; RemoteObject stores it in the
   * protected ref field that every call method uses.
   */
  public MTGenericService_Stub(RemoteRef ref)
  {
    super(ref);
  }

  public void addLookupAttributes(Entry[] attrSets) throws RemoteException {
    try {
      // invoke takes the stub itself, the operation's Method, the argument array and a long that
      // identifies the operation to the server. The long must match what the server side expects
      // for this method, so it must not be altered independently of the interface.
      this.ref.invoke(this, addLookupAttributesMethod, new Object[] { attrSets }, 495230068873959748L);
    }
    catch (RuntimeException e) {
      // Unchecked failures, including a ClassCastException from a result cast in the methods that
      // cast, pass through unchanged.
      throw e;
    } catch (RemoteException e) {
      // Network and server-side remote failures keep their declared type so callers can handle
      // them as the interface promises.
      throw e;
    } catch (Exception e) {
      // invoke is declared to throw Exception; any other checked exception cannot leave a method
      // whose signature declares only RemoteException, so it is wrapped, keeping the original as
      // the cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addLookupGroups(String[] groups)
    throws RemoteException
  {
    try
    {
      // The String array is sent as a single argument, so the array object, not its elements,
      // fills the first slot.
      this.ref.invoke(this, addLookupGroupsMethod, new Object[] { groups }, -8033838016655335476L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addLookupLocators(LookupLocator[] locs) throws RemoteException {
    try {
      // The LookupLocator array is passed whole as the one element of the argument array.
      this.ref.invoke(this, addLookupLocatorsMethod, new Object[] { locs }, 5285081001827630511L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addProxyListener(RemoteEventListener listener) throws RemoteException
  {
    try
    {
      // The listener is an argument of the call and is sent to the server with it.
      this.ref.invoke(this, addProxyListenerMethod, new Object[] { listener }, -6697424231161703207L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void disableEventNotification(RemoteEventListener listener, int[] eventIds) throws RemoteException {
    try {
      // Two arguments, in the order the Method's parameter list declares: the listener, then the
      // array of event ids.
      this.ref.invoke(this, disableEventNotificationMethod, new Object[] { listener, eventIds }, -62104873810873314L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void enableEventNotification(RemoteEventListener listener, int[] eventIds) throws RemoteException {
    try {
      // Same argument layout as disableEventNotification; only the Method and operation number
      // differ.
      this.ref.invoke(this, enableEventNotificationMethod, new Object[] { listener, eventIds }, -731258654439306919L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Object getAdmin() throws RemoteException {
    try {
      // A no-argument operation passes null instead of an empty array as the argument list.
      Object $result = this.ref.invoke(this, getAdminMethod, null, -3932229466367774995L);

      // Returned as Object without a cast, so the caller must check the type of whatever admin
      // object the server sends back.
      return $result;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getDeviceStatus() throws RemoteException {
    try {
      // The result arrives as Object and is cast below; a reply of another type ends in
      // ClassCastException, rethrown by the RuntimeException clause.
      Object $result = this.ref.invoke(this, getDeviceStatusMethod, null, 5080251227330878067L);

      return (String)$result;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getError(int i, int j) throws ParameterException, RemoteException {
    try {
      // The two ints are boxed into Integer objects because the argument list is an Object array;
      // invoke unboxes them to match the primitive parameter types of the Method.
      Object $result = this.ref.invoke(this, getErrorMethod, new Object[] { new Integer(i), new Integer(j) }, -6619863619109439807L);

      return (String)$result;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ParameterException e) {
      // ParameterException is declared by this method, so it is rethrown as is, while other
      // checked exceptions still go to the wrapping clause below.
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Entry[] getLookupAttributes() throws RemoteException {
    try {
      // No arguments; the reply is expected to be an Entry array.
      Object $result = this.ref.invoke(this, getLookupAttributesMethod, null, -3066153955492126058L);

      // The cast checks the runtime array type, so an Object[] holding Entry elements would fail;
      // the reply must be a real Entry[].
      return (Entry[])$result;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String[] getLookupGroups() throws RemoteException {
    try {
      // No arguments; a reply that is not a String[] fails the cast below with ClassCastException.
      Object $result = this.ref.invoke(this, getLookupGroupsMethod, null, 251476207564230156L);

      return (String[])$result;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public LookupLocator[] getLookupLocators() throws RemoteException {
    try {
      // The reply must be a LookupLocator array for the cast to succeed.
      Object $result = this.ref.invoke(this, getLookupLocatorsMethod, null, -34252160162550728L);

      return (LookupLocator[])$result;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Object getMTLog() throws RemoteException {
    try {
      // Returned as Object with no cast, so any serializable log object the server sends reaches
      // the caller unchanged.
      Object $result = this.ref.invoke(this, getMTLogMethod, null, 822118562495958266L);

      return $result;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Object getParameter(Object id) throws RemoteException {
    try {
      // The id goes over the wire as the single argument, and the result is returned as Object
      // without a cast.
      Object $result = this.ref.invoke(this, getParameterMethod, new Object[] { id }, 3671535152900359411L);

      return $result;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getWarning(int i, int j) throws ParameterException, RemoteException {
    try {
      // Same boxing and ParameterException handling as getError, but with its own Method and
      // operation number.
      Object $result = this.ref.invoke(this, getWarningMethod, new Object[] { new Integer(i), new Integer(j) }, -2879316486617467694L);

      return (String)$result;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ParameterException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void modifyLookupAttributes(Entry[] attrSetTemplates, Entry[] attrSets) throws RemoteException {
    try {
      // Templates and new attribute sets are passed as two separate arrays, kept in the order of
      // the Method's parameters.
      this.ref.invoke(this, modifyLookupAttributesMethod, new Object[] { attrSetTemplates, attrSets }, 2468085044107373363L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeLookupGroups(String[] groups) throws RemoteException {
    try {
      // The groups array is sent as a whole in the single argument slot.
      this.ref.invoke(this, removeLookupGroupsMethod, new Object[] { groups }, 838483172169936249L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeLookupLocators(LookupLocator[] locs) throws RemoteException {
    try {
      // The locators array is sent as a whole in the single argument slot.
      this.ref.invoke(this, removeLookupLocatorsMethod, new Object[] { locs }, -4444041175166262018L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeProxyListener(RemoteEventListener listener) throws RemoteException
  {
    try
    {
      // Sends the listener as the sole argument to the remove operation.
      this.ref.invoke(this, removeProxyListenerMethod, new Object[] { listener }, -878764740807447103L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void resumeNotification(RemoteEventListener listener) throws RemoteException
  {
    try {
      // Sends the listener as the sole argument to the resume operation.
      this.ref.invoke(this, resumeNotificationMethod, new Object[] { listener }, 5792023776227414991L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setLookupGroups(String[] groups) throws RemoteException {
    try {
      // Same single-array layout as addLookupGroups, sent to the set operation.
      this.ref.invoke(this, setLookupGroupsMethod, new Object[] { groups }, 4773486190817653271L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setLookupLocators(LookupLocator[] locs) throws RemoteException {
    try {
      // Same single-array layout as addLookupLocators, sent to the set operation.
      this.ref.invoke(this, setLookupLocatorsMethod, new Object[] { locs }, -435475758538673208L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setMTLog(Object log) throws ParameterException, RemoteException {
    try {
      // The log object is sent as the single argument; ParameterException from the server is
      // passed through below.
      this.ref.invoke(this, setMTLogMethod, new Object[] { log }, -3962761854054808551L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ParameterException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setParameter(Object id, String subId, Object parameters) throws RemoteException {
    try {
      // Three arguments in declared order: id, sub-id string, then the parameter value.
      this.ref.invoke(this, setParameterMethod, new Object[] { id, subId, parameters }, -9217846507048850223L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void suspendNotification(RemoteEventListener listener) throws RemoteException
  {
    try
    {
      // Sends the listener as the sole argument to the suspend operation.
      this.ref.invoke(this, suspendNotificationMethod, new Object[] { listener }, -3257894904391729057L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Used only by the static initializer to resolve interface and array types by name.
   */
  static Class loadClass(String name)
  {
    try
    {
      // Class.forName with one argument resolves through the class loader that defined this stub
      // and initializes the class.
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      // Turns the checked lookup failure into an Error, so the initializer needs no catch for it,
      // and keeps the ClassNotFoundException as the cause for diagnosis.
      throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(ex));
    } }
}
