/*
 * Acts as the client-side RMI proxy for a remote object that exposes operations named for
 * streaming, thumbnails, transport-stream statistics and logs, along with generic parameter, error
 * and log access, Jini lookup administration and proxy-listener registration. When the class
 * loads, its static initializer resolves one reflective Method per remote operation from the
 * interface that declares it. It caches the interface and parameter Class objects in static fields
 * as it goes. Each public method then boxes its arguments into an Object array and passes that
 * array, the cached Method and a fixed hash to the RemoteRef inherited from RemoteStub, which
 * performs the call. Results are cast to the declared return type, and exceptions are filtered so
 * that only runtime, remote and declared checked exceptions reach the caller unchanged.
 */
package com.briberia.icontrol.asi.service;

import com.briberia.icontrol.asi.RemoteAsiControl;
import com.briberia.icontrol.service.MTGenericService_RI;
import com.briberia.icontrol.service.MirandaAdminService_RI;
import com.briberia.icontrol.service.MirandaProxyListener_RI;
import com.briberia.icontrol.service.ParameterException;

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
 * RMI client stub that forwards every call to the remote ASI service.
 */
public final class AsiService_Stub extends RemoteStub implements RemoteAsiControl, MTGenericService_RI, MirandaAdminService_RI, MirandaProxyListener_RI, Remote {

  /**
   * Takes the remote reference that identifies the server object. RemoteStub keeps it in its
   * protected ref field, and every forwarding method below calls invoke on that field, so this
   * reference is the stub's only link to the server.
   */
  public AsiService_Stub(java.rmi.server.RemoteRef remoteRef) {
    super(remoteRef);
  }

  public void addLookupAttributes(Entry[] $param_arrayOf_Entry_1) throws RemoteException {
    try {
      // Wraps the array in a one-element Object array rather than passing it as the argument list
      // itself, so the server receives the whole Entry array as a single parameter. The long value
      // is the hash the RMI runtime sends to identify the remote method; it has to stay in step
      // with the signature resolved into addLookupAttributesMethod. The call blocks until the
      // server replies.
      ref.invoke(this, addLookupAttributesMethod, new Object[] { $param_arrayOf_Entry_1 }, 495230068873959748L);
    } catch (RuntimeException e) {
      // Runtime exceptions, including those thrown on the server and relayed back by the RMI
      // runtime, are rethrown as they are so that the catch-all below does not wrap them.
      throw e;
    } catch (RemoteException e) {
      // RemoteException covers communication and marshalling failures and is already declared by
      // this method, so it passes through unchanged.
      throw e;
    } catch (Exception e) {
      // Any other checked exception is one this method does not declare, so it is wrapped in
      // UnexpectedException, itself a RemoteException, which keeps the throws clause accurate.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addLookupGroups(String[] $param_arrayOf_String_1) throws RemoteException {
    try {
      // Same forwarding pattern as addLookupAttributes, with a String array as the sole argument;
      // a null array is sent as a null element, not as a missing argument.
      ref.invoke(this, addLookupGroupsMethod, new Object[] { $param_arrayOf_String_1 }, -8033838016655335476L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addLookupLocators(LookupLocator[] $param_arrayOf_LookupLocator_1) throws RemoteException {
    try {
      // Mirrors the two lookup-array methods above; the Method used here was resolved on the
      // JoinAdmin interface in the static initializer, not on this stub class.
      ref.invoke(this, addLookupLocatorsMethod, new Object[] { $param_arrayOf_LookupLocator_1 }, 5285081001827630511L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addProxyListener(RemoteEventListener $param_RemoteEventListener_1) throws RemoteException {
    try {
      // Sends the listener object itself as the argument; whether it crosses the wire as a
      // serialized copy or as a remote reference depends on whether it is an exported remote
      // object.
      ref.invoke(this, addProxyListenerMethod, new Object[] { $param_RemoteEventListener_1 }, -6697424231161703207L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void disableEventNotification(RemoteEventListener $param_RemoteEventListener_1, int[] $param_arrayOf_int_2) throws RemoteException {
    try {
      // Two arguments are packed in declaration order, listener then int array. The order must
      // match the parameter types used to resolve disableEventNotificationMethod, because the
      // server unmarshals the arguments by position.
      ref.invoke(this, disableEventNotificationMethod, new Object[] { $param_RemoteEventListener_1, $param_arrayOf_int_2 }, -62104873810873314L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void enableEventNotification(RemoteEventListener $param_RemoteEventListener_1, int[] $param_arrayOf_int_2) throws RemoteException {
    try {
      // Counterpart of disableEventNotification with the same argument layout but a different
      // Method and hash, so the two calls reach different server methods even though their
      // signatures match.
      ref.invoke(this, enableEventNotificationMethod, new Object[] { $param_RemoteEventListener_1, $param_arrayOf_int_2 }, -731258654439306919L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Object getAdmin() throws RemoteException {
    try {
      Object $result;
      // Methods without parameters pass null, not an empty array, as the argument list.
      $result = ref.invoke(this, getAdminMethod, null, -3932229466367774995L);
      // Returned without a cast because the declared type is Object, so whatever the server sends
      // back reaches the caller with no type check.
      return $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getDeviceStatus() throws RemoteException {
    try {
      Object $result;
      $result = ref.invoke(this, getDeviceStatusMethod, null, 5080251227330878067L);
      // The cast sits inside the try, so if the server returned a non-String, the
      // ClassCastException is caught by the RuntimeException clause and rethrown rather than
      // wrapped.
      return (String) $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getError(int $param_int_1, int $param_int_2) throws ParameterException, RemoteException {
    try {
      Object $result;
      // Primitive ints are boxed into Integer objects because the argument list is an Object
      // array; the server unboxes them to match the int parameters of getErrorMethod. For example,
      // getError(3, 7) sends the array {Integer 3, Integer 7}.
      $result = ref.invoke(this, getErrorMethod, new Object[] { new Integer($param_int_1), new Integer($param_int_2) }, -6619863619109439807L);
      return (String) $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ParameterException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getLog(int $param_int_1, int $param_int_2, String $param_String_3) throws RemoteException {
    try {
      Object $result;
      // getLog has three overloads that share one remote name, so each needs its own Method field
      // and hash; here two boxed ints and a String go out, and the hash rather than the name tells
      // the server which overload to run.
      $result = ref.invoke(this, getLogIntIntStringMethod, new Object[] { new Integer($param_int_1), new Integer($param_int_2), $param_String_3 }, -6994991366034453404L);
      return (String) $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getLog(int $param_int_1, String $param_String_2) throws RemoteException {
    try {
      Object $result;
      // The (int, String) overload; a null String is sent as a null element, and any handling of
      // it happens on the server.
      $result = ref.invoke(this, getLogIntStringMethod, new Object[] { new Integer($param_int_1), $param_String_2 }, 5735027966147541863L);
      return (String) $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getLog(int $param_int_1, String $param_String_2, String $param_String_3) throws RemoteException {
    try {
      Object $result;
      // The (int, String, String) overload; the arguments keep their positional order, so swapping
      // the two Strings at a call site changes the meaning without a compile error.
      $result = ref.invoke(this, getLogIntStringStringMethod, new Object[] { new Integer($param_int_1), $param_String_2, $param_String_3 }, 6235533366122734314L);
      return (String) $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Entry[] getLookupAttributes() throws RemoteException {
    try {
      Object $result;
      $result = ref.invoke(this, getLookupAttributesMethod, null, -3066153955492126058L);
      // Casts the reply to Entry[]; a null reply from the server passes the cast and is returned
      // as null.
      return (Entry[]) $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String[] getLookupGroups() throws RemoteException {
    try {
      Object $result;
      $result = ref.invoke(this, getLookupGroupsMethod, null, 251476207564230156L);
      // The cast to String[] is checked at run time, so an array of another component type fails
      // here with ClassCastException, which the first catch clause rethrows.
      return (String[]) $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public LookupLocator[] getLookupLocators() throws RemoteException {
    try {
      Object $result;
      $result = ref.invoke(this, getLookupLocatorsMethod, null, -34252160162550728L);
      // Same null and cast behaviour as getLookupAttributes, applied to the LookupLocator array.
      return (LookupLocator[]) $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Object getMTLog() throws RemoteException {
    try {
      Object $result;
      $result = ref.invoke(this, getMTLogMethod, null, 822118562495958266L);
      // Unlike getDeviceStatus, this returns the server's reply unchanged as Object, leaving any
      // type check to the caller.
      return $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Object getParameter(Object $param_Object_1) throws RemoteException {
    try {
      Object $result;
      // The key is sent as a plain Object, so it must be marshallable; a failure to marshal it
      // surfaces as a RemoteException. The value comes back untyped.
      $result = ref.invoke(this, getParameterMethod, new Object[] { $param_Object_1 }, 3671535152900359411L);
      return $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getWarning(int $param_int_1, int $param_int_2) throws ParameterException, RemoteException {
    try {
      Object $result;
      $result = ref.invoke(this, getWarningMethod, new Object[] { new Integer($param_int_1), new Integer($param_int_2) }, -2879316486617467694L);
      // Boxes the two ints as getError does and casts the reply to String. getError and getWarning
      // are the only getters here that declare a checked exception other than RemoteException.
      return (String) $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ParameterException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void modifyLookupAttributes(Entry[] $param_arrayOf_Entry_1, Entry[] $param_arrayOf_Entry_2) throws RemoteException {
    try {
      // Both Entry arrays travel in the same argument list, first then second, matching the two
      // Entry-array parameter types used to resolve modifyLookupAttributesMethod.
      ref.invoke(this, modifyLookupAttributesMethod, new Object[] { $param_arrayOf_Entry_1, $param_arrayOf_Entry_2 }, 2468085044107373363L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeLookupGroups(String[] $param_arrayOf_String_1) throws RemoteException {
    try {
      // A void remote call still waits for the server to reply, so a failure on the server
      // surfaces here as an exception rather than being lost.
      ref.invoke(this, removeLookupGroupsMethod, new Object[] { $param_arrayOf_String_1 }, 838483172169936249L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeLookupLocators(LookupLocator[] $param_arrayOf_LookupLocator_1) throws RemoteException {
    try {
      // Same shape as removeLookupGroups, with a LookupLocator array as the argument.
      ref.invoke(this, removeLookupLocatorsMethod, new Object[] { $param_arrayOf_LookupLocator_1 }, -4444041175166262018L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeProxyListener(RemoteEventListener $param_RemoteEventListener_1) throws RemoteException {
    try {
      // Takes the same listener argument as addProxyListener, but a different Method and hash
      // route it to the removal operation.
      ref.invoke(this, removeProxyListenerMethod, new Object[] { $param_RemoteEventListener_1 }, -878764740807447103L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void resumeNotification(RemoteEventListener $param_RemoteEventListener_1) throws RemoteException {
    try {
      // resumeNotification and suspendNotification share this one-listener layout; only the Method
      // field and the hash differ.
      ref.invoke(this, resumeNotificationMethod, new Object[] { $param_RemoteEventListener_1 }, 5792023776227414991L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setLookupGroups(String[] $param_arrayOf_String_1) throws RemoteException {
    try {
      // Sends the whole String array in one call. The stub keeps no local copy of the groups, so
      // getLookupGroups always asks the server.
      ref.invoke(this, setLookupGroupsMethod, new Object[] { $param_arrayOf_String_1 }, 4773486190817653271L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setLookupLocators(LookupLocator[] $param_arrayOf_LookupLocator_1) throws RemoteException {
    try {
      // Like setLookupGroups, the stub stores nothing; every read of the locators goes back to the
      // server through getLookupLocators.
      ref.invoke(this, setLookupLocatorsMethod, new Object[] { $param_arrayOf_LookupLocator_1 }, -435475758538673208L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setMTLog(Object $param_Object_1) throws ParameterException, RemoteException {
    try {
      // setMTLog is the only void method here that declares ParameterException, which is why it is
      // the only void method with a ParameterException clause.
      ref.invoke(this, setMTLogMethod, new Object[] { $param_Object_1 }, -3962761854054808551L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ParameterException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setParameter(Object $param_Object_1, String $param_String_2, Object $param_Object_3) throws RemoteException {
    try {
      // Three arguments of types Object, String and Object go out in that order. Mixed types are
      // possible because the argument list is an Object array, and the server matches them against
      // the parameter types of setParameterMethod.
      ref.invoke(this, setParameterMethod, new Object[] { $param_Object_1, $param_String_2, $param_Object_3 }, -9217846507048850223L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void streamingOff(int $param_int_1, int $param_int_2) throws RemoteException {
    try {
      // Boxes both ints; for example, streamingOff(1, 2) sends {Integer 1, Integer 2}.
      ref.invoke(this, streamingOffMethod, new Object[] { new Integer($param_int_1), new Integer($param_int_2) }, 6428954353445062003L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String streamingOn(int $param_int_1, int $param_int_2, int $param_int_3) throws RemoteException {
    try {
      Object $result;
      // streamingOn takes three ints and, unlike streamingOff, returns a String produced by the
      // server.
      $result = ref.invoke(this, streamingOnMethod, new Object[] { new Integer($param_int_1), new Integer($param_int_2), new Integer($param_int_3) }, 3609338183989455563L);
      return (String) $result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void suspendNotification(RemoteEventListener $param_RemoteEventListener_1) throws RemoteException {
    try {
      // One-listener layout, as for resumeNotification; the Method and hash select the suspend
      // operation.
      ref.invoke(this, suspendNotificationMethod, new Object[] { $param_RemoteEventListener_1 }, -3257894904391729057L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void thumbnailOff(int $param_int_1, int $param_int_2) throws RemoteException {
    try {
      // Same two-int layout as streamingOff and tsStatsOff; the Method and hash alone tell them
      // apart on the server.
      ref.invoke(this, thumbnailOffMethod, new Object[] { new Integer($param_int_1), new Integer($param_int_2) }, -934204059156426439L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void thumbnailOn(int $param_int_1, int $param_int_2, int $param_int_3) throws RemoteException {
    try {
      // thumbnailOn takes three ints like streamingOn but returns nothing, so the value returned
      // by invoke is discarded.
      ref.invoke(this, thumbnailOnMethod, new Object[] { new Integer($param_int_1), new Integer($param_int_2), new Integer($param_int_3) }, -4394964614794610133L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void tsStatsOff(int $param_int_1, int $param_int_2) throws RemoteException {
    try {
      // Two boxed ints, matching the two Integer.TYPE entries used to resolve tsStatsOffMethod.
      ref.invoke(this, tsStatsOffMethod, new Object[] { new Integer($param_int_1), new Integer($param_int_2) }, 4188001635726192781L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void tsStatsOn(int $param_int_1, int $param_int_2) throws RemoteException {
    try {
      // Unlike streamingOn and thumbnailOn, tsStatsOn takes only two ints, the same as its Off
      // counterpart.
      ref.invoke(this, tsStatsOnMethod, new Object[] { new Integer($param_int_1), new Integer($param_int_2) }, -4331358072735673635L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Fixes the serialized form version of the stub, which is serializable through RemoteStub. A
   * serialized copy can be read only by a stub class with the same value.
   */
  private static final long serialVersionUID = 2;

  // Method descriptors for all methods in the remote object.

  private static Method addLookupAttributesMethod;
  /**
   * These fields are assigned only in the static initializer below and read on every call; they
   * are not final, and nothing else in this class writes them.
   */
  private static Method addLookupGroupsMethod;
  private static Method addLookupLocatorsMethod;
  private static Method addProxyListenerMethod;
  private static Method disableEventNotificationMethod;
  private static Method enableEventNotificationMethod;
  private static Method getAdminMethod;
  private static Method getDeviceStatusMethod;
  private static Method getErrorMethod;
  private static Method getLogIntIntStringMethod;
  private static Method getLogIntStringMethod;
  private static Method getLogIntStringStringMethod;
  private static Method getLookupAttributesMethod;
  private static Method getLookupGroupsMethod;
  private static Method getLookupLocatorsMethod;
  private static Method getMTLogMethod;
  private static Method getParameterMethod;
  private static Method getWarningMethod;
  private static Method modifyLookupAttributesMethod;
  private static Method removeLookupGroupsMethod;
  private static Method removeLookupLocatorsMethod;
  private static Method removeProxyListenerMethod;
  private static Method resumeNotificationMethod;
  private static Method setLookupGroupsMethod;
  private static Method setLookupLocatorsMethod;
  private static Method setMTLogMethod;
  private static Method setParameterMethod;
  private static Method streamingOffMethod;
  private static Method streamingOnMethod;
  private static Method suspendNotificationMethod;
  private static Method thumbnailOffMethod;
  private static Method thumbnailOnMethod;
  private static Method tsStatsOffMethod;
  private static Method tsStatsOnMethod;

  /** lazily loaded Class objects used for the reflective method lookups */
  static Class entryArrayClass;
  /**
   * Each of these starts null and is set the first time the initializer needs that Class, so every
   * class name is loaded once even though most appear in several lookups.
   */
  static Class joinAdminClass;
  static Class stringArrayClass;
  static Class lookupLocatorArrayClass;
  static Class remoteEventListenerClass;
  static Class mirandaProxyListenerClass;
  /**
   * Holds the int[] class, loaded through Class.forName by its JVM binary name.
   */
  static Class intArrayClass;
  static Class administrableClass;
  static Class mtGenericServiceClass;
  static Class stringClass;
  static Class asiControlClass;
  static Class objectClass;

  /** initialize Method objects for the remote methods */
  static {
    // Runs once when the class is initialized, before any stub method can run; the forwarding
    // methods rely on every Method field being set here.
    try {
      // Each lookup uses a check-then-assign idiom: if the cache field is null, className loads
      // the class and stores it in the same expression; otherwise the cached Class is reused.
      // Array parameter types are loaded by their JVM names, such as the Entry array name here.
      addLookupAttributesMethod = (joinAdminClass == null ? (joinAdminClass = className("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupAttributes", new Class[] { (entryArrayClass == null ? (entryArrayClass = className("[Lnet.jini.core.entry.Entry;")) : entryArrayClass) });
      addLookupGroupsMethod = (joinAdminClass == null ? (joinAdminClass = className("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupGroups", new Class[] { (stringArrayClass == null ? (stringArrayClass = className("[Ljava.lang.String;")) : stringArrayClass) });
      addLookupLocatorsMethod = (joinAdminClass == null ? (joinAdminClass = className("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupLocators", new Class[] { (lookupLocatorArrayClass == null ? (lookupLocatorArrayClass = className("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass) });
      addProxyListenerMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = className("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("addProxyListener", new Class[] { (remoteEventListenerClass == null ? (remoteEventListenerClass = className("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass) });
      // Two-parameter lookup: the Class array lists the parameter types in declaration order, and
      // getMethod matches them exactly, so the second entry must be the int array class.
      disableEventNotificationMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = className("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("disableEventNotification", new Class[] { (remoteEventListenerClass == null ? (remoteEventListenerClass = className("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass), (intArrayClass == null ? (intArrayClass = className("[I")) : intArrayClass) });
      enableEventNotificationMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = className("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("enableEventNotification", new Class[] { (remoteEventListenerClass == null ? (remoteEventListenerClass = className("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass), (intArrayClass == null ? (intArrayClass = className("[I")) : intArrayClass) });
      // An empty Class array selects the no-argument getAdmin on Administrable.
      getAdminMethod = (administrableClass == null ? (administrableClass = className("net.jini.admin.Administrable")) : administrableClass).getMethod("getAdmin", new Class[] {});
      getDeviceStatusMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = className("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("getDeviceStatus", new Class[] {});
      // Primitive parameters use Integer.TYPE, the class of int, because the remote signatures
      // take int rather than Integer; the boxing done in the forwarding methods is matched against
      // these types.
      getErrorMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = className("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("getError", new Class[] { Integer.TYPE, Integer.TYPE });
      // The getLog overloads are told apart here only by their parameter-type arrays, and the same
      // stringClass cache serves every String parameter.
      getLogIntIntStringMethod = (asiControlClass == null ? (asiControlClass = className("com.briberia.icontrol.asi.AsiControl")) : asiControlClass).getMethod("getLog", new Class[] { Integer.TYPE, Integer.TYPE, (stringClass == null ? (stringClass = className("java.lang.String")) : stringClass) });
      getLogIntStringMethod = (asiControlClass == null ? (asiControlClass = className("com.briberia.icontrol.asi.AsiControl")) : asiControlClass).getMethod("getLog", new Class[] { Integer.TYPE, (stringClass == null ? (stringClass = className("java.lang.String")) : stringClass) });
      // stringClass appears twice in this array; the second check finds it already loaded by the
      // first, so the ternary just reuses it.
      getLogIntStringStringMethod = (asiControlClass == null ? (asiControlClass = className("com.briberia.icontrol.asi.AsiControl")) : asiControlClass).getMethod("getLog", new Class[] { Integer.TYPE, (stringClass == null ? (stringClass = className("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = className("java.lang.String")) : stringClass) });
      getLookupAttributesMethod = (joinAdminClass == null ? (joinAdminClass = className("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupAttributes", new Class[] {});
      getLookupGroupsMethod = (joinAdminClass == null ? (joinAdminClass = className("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupGroups", new Class[] {});
      getLookupLocatorsMethod = (joinAdminClass == null ? (joinAdminClass = className("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupLocators", new Class[] {});
      getMTLogMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = className("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("getMTLog", new Class[] {});
      getParameterMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = className("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("getParameter", new Class[] { (objectClass == null ? (objectClass = className("java.lang.Object")) : objectClass) });
      getWarningMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = className("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("getWarning", new Class[] { Integer.TYPE, Integer.TYPE });
      // The Entry array class is listed twice for the two parameters of modifyLookupAttributes;
      // the second use reads the cache the first may have filled.
      modifyLookupAttributesMethod = (joinAdminClass == null ? (joinAdminClass = className("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("modifyLookupAttributes", new Class[] { (entryArrayClass == null ? (entryArrayClass = className("[Lnet.jini.core.entry.Entry;")) : entryArrayClass), (entryArrayClass == null ? (entryArrayClass = className("[Lnet.jini.core.entry.Entry;")) : entryArrayClass) });
      removeLookupGroupsMethod = (joinAdminClass == null ? (joinAdminClass = className("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("removeLookupGroups", new Class[] { (stringArrayClass == null ? (stringArrayClass = className("[Ljava.lang.String;")) : stringArrayClass) });
      removeLookupLocatorsMethod = (joinAdminClass == null ? (joinAdminClass = className("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("removeLookupLocators", new Class[] { (lookupLocatorArrayClass == null ? (lookupLocatorArrayClass = className("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass) });
      removeProxyListenerMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = className("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("removeProxyListener", new Class[] { (remoteEventListenerClass == null ? (remoteEventListenerClass = className("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass) });
      resumeNotificationMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = className("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("resumeNotification", new Class[] { (remoteEventListenerClass == null ? (remoteEventListenerClass = className("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass) });
      setLookupGroupsMethod = (joinAdminClass == null ? (joinAdminClass = className("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("setLookupGroups", new Class[] { (stringArrayClass == null ? (stringArrayClass = className("[Ljava.lang.String;")) : stringArrayClass) });
      setLookupLocatorsMethod = (joinAdminClass == null ? (joinAdminClass = className("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("setLookupLocators", new Class[] { (lookupLocatorArrayClass == null ? (lookupLocatorArrayClass = className("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass) });
      setMTLogMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = className("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("setMTLog", new Class[] { (objectClass == null ? (objectClass = className("java.lang.Object")) : objectClass) });
      // setParameter is resolved on MTGenericService_RI with the types Object, String and Object;
      // this order must match the argument order packed in setParameter above.
      setParameterMethod = (mtGenericServiceClass == null ? (mtGenericServiceClass = className("com.briberia.icontrol.service.MTGenericService_RI")) : mtGenericServiceClass).getMethod("setParameter", new Class[] { (objectClass == null ? (objectClass = className("java.lang.Object")) : objectClass), (stringClass == null ? (stringClass = className("java.lang.String")) : stringClass), (objectClass == null ? (objectClass = className("java.lang.Object")) : objectClass) });
      streamingOffMethod = (asiControlClass == null ? (asiControlClass = className("com.briberia.icontrol.asi.AsiControl")) : asiControlClass).getMethod("streamingOff", new Class[] { Integer.TYPE, Integer.TYPE });
      streamingOnMethod = (asiControlClass == null ? (asiControlClass = className("com.briberia.icontrol.asi.AsiControl")) : asiControlClass).getMethod("streamingOn", new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE });
      suspendNotificationMethod = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = className("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("suspendNotification", new Class[] { (remoteEventListenerClass == null ? (remoteEventListenerClass = className("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass) });
      thumbnailOffMethod = (asiControlClass == null ? (asiControlClass = className("com.briberia.icontrol.asi.AsiControl")) : asiControlClass).getMethod("thumbnailOff", new Class[] { Integer.TYPE, Integer.TYPE });
      thumbnailOnMethod = (asiControlClass == null ? (asiControlClass = className("com.briberia.icontrol.asi.AsiControl")) : asiControlClass).getMethod("thumbnailOn", new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE });
      tsStatsOffMethod = (asiControlClass == null ? (asiControlClass = className("com.briberia.icontrol.asi.AsiControl")) : asiControlClass).getMethod("tsStatsOff", new Class[] { Integer.TYPE, Integer.TYPE });
      tsStatsOnMethod = (asiControlClass == null ? (asiControlClass = className("com.briberia.icontrol.asi.AsiControl")) : asiControlClass).getMethod("tsStatsOn", new Class[] { Integer.TYPE, Integer.TYPE });
    } catch (NoSuchMethodException e) {
      // A missing method becomes an error, which aborts class initialization. The class then
      // cannot be used in this JVM, and later attempts to use it fail with NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  // loads a class by name, turning a missing class into a NoClassDefFoundError
  static Class className(String name) {
    // Resolves a name through Class.forName, which also initializes the named class; the static
    // initializer calls it for every cache field.
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      // ClassNotFoundException is checked, and a static initializer may not throw one, so it is
      // converted to NoClassDefFoundError with the original as its cause; initCause returns
      // Throwable, hence the cast back.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
