/*
 * Client-side Java RMI stub whose public methods each forward one call through the inherited
 * RemoteRef, passing a cached reflective Method, the arguments packed into an Object array, and a
 * fixed method-hash long. The static initializer resolves the Method objects once. It takes them
 * from net.jini.admin.JoinAdmin for the lookup group, locator and attribute calls, and from
 * MirandaProxyListener_RI for the listener and notification calls. Every forwarding method uses
 * the same exception policy: runtime and remote exceptions pass through unchanged, and any other
 * checked exception is wrapped in UnexpectedException. The three getters cast the Object returned
 * by invoke to their declared array type.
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
 * The only constructor takes a RemoteRef, and the class is final, so every instance wraps one
 * reference. Both the admin interface and the proxy-listener interface are served through that
 * same reference, so one stub object can be cast to either.
 */
public final class MirandaService_Stub extends RemoteStub
    implements MirandaAdminService_RI, MirandaProxyListener_RI, Remote{
  /**
   * Fixed serialization version of this stub class; a stub serialized under a different value will
   * not deserialize into this class.
   */
  private static final long serialVersionUID = 2;
  /**
   * Each of these fields stays null until the static initializer sets it. If any lookup fails, the
   * class never finishes initializing, so no forwarding method can run with a null Method.
   */
  private static Method $method_addLookupAttributes_0;
  private static Method $method_addLookupGroups_1;
  private static Method $method_addLookupLocators_2;
  private static Method $method_addProxyListener_3;
  private static Method $method_disableEventNotification_4;
  private static Method $method_enableEventNotification_5;
  private static Method $method_getLookupAttributes_6;
  private static Method $method_getLookupGroups_7;
  private static Method $method_getLookupLocators_8;
  private static Method $method_modifyLookupAttributes_9;
  private static Method $method_removeLookupGroups_10;
  private static Method $method_removeLookupLocators_11;
  private static Method $method_removeProxyListener_12;
  private static Method $method_resumeNotification_13;
  private static Method $method_setLookupGroups_14;
  private static Method $method_setLookupLocators_15;
  private static Method $method_suspendNotification_16;
  
  /**
   * RemoteStub keeps this reference as the protected ref field, and every forwarding method below
   * invokes through it.
   */
  public MirandaService_Stub(RemoteRef paramRemoteRef) {
    super(paramRemoteRef);
  }
  
  /**
   * The entry array is sent as the single argument. A null array still travels as the one element
   * of the argument array.
   */
  public void addLookupAttributes(Entry[] paramArrayOfEntry)
    throws RemoteException {try {this.ref.invoke(this, $method_addLookupAttributes_0, new Object[] { paramArrayOfEntry }, 495230068873959748L);
    }catch (RuntimeException localRuntimeException) {throw localRuntimeException;}catch (RemoteException localRemoteException) {throw localRemoteException;}catch (Exception localException) {throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The RemoteException clause must stay ahead of the general Exception clause, because
   * RemoteException is itself a checked Exception and Java rejects a subclass catch placed after
   * its superclass.
   */
  public void addLookupGroups(String[] paramArrayOfString)
    throws RemoteException {try {this.ref.invoke(this, $method_addLookupGroups_1, new Object[] { paramArrayOfString }, -8033838016655335476L);
    }
    catch (RuntimeException localRuntimeException) {
      // Runtime exceptions are rethrown as they are, so the general Exception clause below never
      // wraps them.
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      // A checked exception that is neither remote nor runtime cannot be declared here. It is
      // wrapped in UnexpectedException, which is itself a RemoteException, so the throws clause
      // stays at RemoteException alone.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void addLookupLocators(LookupLocator[] paramArrayOfLookupLocator)
    throws RemoteException
  {
    try
    {
      // The order of elements in the Object array must follow the parameter list of the looked-up
      // Method; here that list is just the locator array.
      this.ref.invoke(this, $method_addLookupLocators_2, new Object[] { paramArrayOfLookupLocator }, 5285081001827630511L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void addProxyListener(RemoteEventListener paramRemoteEventListener)
    throws RemoteException
  {
    try
    {
      // The long literal is the method-hash argument of RemoteRef.invoke and belongs with
      // $method_addProxyListener_3, so the two have to change together.
      this.ref.invoke(this, $method_addProxyListener_3, new Object[] { paramRemoteEventListener }, -6697424231161703207L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void disableEventNotification(RemoteEventListener paramRemoteEventListener, int[] paramArrayOfInt)
    throws RemoteException
  {
    try
    {
      // Two arguments are sent, listener first and then the int array, matching the
      // (RemoteEventListener, int[]) signature resolved for this Method in the static initializer.
      this.ref.invoke(this, $method_disableEventNotification_4, new Object[] { paramRemoteEventListener, paramArrayOfInt }, -62104873810873314L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void enableEventNotification(RemoteEventListener paramRemoteEventListener, int[] paramArrayOfInt)
    throws RemoteException
  {
    try
    {
      // Uses the same argument layout as disableEventNotification; only the Method and the hash
      // differ, and those decide which remote operation runs.
      this.ref.invoke(this, $method_enableEventNotification_5, new Object[] { paramRemoteEventListener, paramArrayOfInt }, -731258654439306919L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public Entry[] getLookupAttributes()
    throws RemoteException
  {
    // Holds the raw Object from invoke until the cast after the try. Every catch clause throws, so
    // the return is reached only after a successful call.
    Object tOPrimitive = null;
    try
    {
				// A remote operation with no parameters passes null, not an empty array, as its
				// argument list.
				tOPrimitive = this.ref.invoke(this, $method_getLookupAttributes_6, null, -3066153955492126058L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
    // The cast yields null when the call returned null, and throws ClassCastException for any
    // other result type. Because the cast sits outside the try, that exception is not wrapped in
    // UnexpectedException.
    return (Entry[])tOPrimitive;
  }
  
  public String[] getLookupGroups()
    throws RemoteException
  {
    Object tOPrimitive = null;
    try
    {
				tOPrimitive = this.ref.invoke(this, $method_getLookupGroups_7, null, 251476207564230156L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
    // Same pattern as getLookupAttributes, with the result cast to String[] outside the try block.
    return (String[])tOPrimitive;
  }
  
  public LookupLocator[] getLookupLocators()
    throws RemoteException
  {
    Object tOPrimitive = null;
    try
    {
				tOPrimitive = this.ref.invoke(this, $method_getLookupLocators_8, null, -34252160162550728L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
    return (LookupLocator[])tOPrimitive;
  }
  
  public void modifyLookupAttributes(Entry[] paramArrayOfEntry1, Entry[] paramArrayOfEntry2)
    throws RemoteException
  {
    try
    {
      // Both attribute arrays are sent in parameter order; the Method was resolved with
      // entryArrayClass for both slots.
      this.ref.invoke(this, $method_modifyLookupAttributes_9, new Object[] { paramArrayOfEntry1, paramArrayOfEntry2 }, 2468085044107373363L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void removeLookupGroups(String[] paramArrayOfString)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeLookupGroups_10, new Object[] { paramArrayOfString }, 838483172169936249L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void removeLookupLocators(LookupLocator[] paramArrayOfLookupLocator)
    throws RemoteException
  {
    try
    {
      // The locator array is sent exactly as given, since this stub does no filtering or
      // de-duplication of its own.
      this.ref.invoke(this, $method_removeLookupLocators_11, new Object[] { paramArrayOfLookupLocator }, -4444041175166262018L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void removeProxyListener(RemoteEventListener paramRemoteEventListener)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeProxyListener_12, new Object[] { paramRemoteEventListener }, -878764740807447103L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void resumeNotification(RemoteEventListener paramRemoteEventListener)
    throws RemoteException
  {
    try
    {
      // Resume and suspend send only the listener, without the int array that the enable and
      // disable calls carry.
      this.ref.invoke(this, $method_resumeNotification_13, new Object[] { paramRemoteEventListener }, 5792023776227414991L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setLookupGroups(String[] paramArrayOfString)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setLookupGroups_14, new Object[] { paramArrayOfString }, 4773486190817653271L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setLookupLocators(LookupLocator[] paramArrayOfLookupLocator)
    throws RemoteException
  {
    try
    {
      // As with the add and remove locator calls, the array goes out unchanged; only the Method
      // and hash decide which remote operation runs.
      this.ref.invoke(this, $method_setLookupLocators_15, new Object[] { paramArrayOfLookupLocator }, -435475758538673208L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void suspendNotification(RemoteEventListener paramRemoteEventListener)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_suspendNotification_16, new Object[] { paramRemoteEventListener }, -3257894904391729057L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
		/**
		 * Class objects cached for the static initializer. Each is null until its first use, then
		 * loaded once through loadClass and reused by every later lookup of the same type. Array
		 * types use the Class.forName binary form, for example "[Ljava.lang.String;" for String[]
		 * and "[I" for int[].
		 */
		static Class entryArrayClass;
		static Class joinAdminClass;
		static Class stringArrayClass;
		static Class lookupLocatorArrayClass;
		static Class remoteEventListenerClass;
		static Class proxyListenerClass;
		static Class intArrayClass;
  static {
    // Only NoSuchMethodException is caught here. A class that cannot be loaded surfaces from
    // loadClass as NoClassDefFoundError and leaves the initializer directly.
    try {
      // Each assignment first resolves the declaring interface, then calls getMethod with the
      // exact parameter types. getMethod matches public methods by both name and parameter types,
      // so a mismatch in either raises NoSuchMethodException.
      $method_addLookupAttributes_0 = (joinAdminClass == null ? 
		   (joinAdminClass = MirandaService_Stub.loadClass("net.jini.admin.JoinAdmin")) : 
		    joinAdminClass).getMethod("addLookupAttributes", new Class[] { entryArrayClass == null ? 
								    (entryArrayClass = MirandaService_Stub.loadClass("[Lnet.jini.core.entry.Entry;")) : 
								    entryArrayClass });
      $method_addLookupGroups_1 = (joinAdminClass == null ? 
		  (joinAdminClass = MirandaService_Stub.loadClass("net.jini.admin.JoinAdmin")) : 
		   joinAdminClass).getMethod("addLookupGroups", new Class[] { stringArrayClass == null ? 
								    (stringArrayClass = MirandaService_Stub.loadClass("[Ljava.lang.String;")) : 
								    stringArrayClass });
      $method_addLookupLocators_2 = (joinAdminClass == null ? 
		   (joinAdminClass = MirandaService_Stub.loadClass("net.jini.admin.JoinAdmin")) : 
		    joinAdminClass).getMethod("addLookupLocators", new Class[] { lookupLocatorArrayClass == null ? 
									 (lookupLocatorArrayClass = MirandaService_Stub.loadClass("[Lnet.jini.core.discovery.LookupLocator;")) : 
									 lookupLocatorArrayClass });
      // Listener operations are looked up on MirandaProxyListener_RI rather than on JoinAdmin, and
      // proxyListenerClass is loaded on this first use.
      $method_addProxyListener_3 = (proxyListenerClass == null ? 
		   (proxyListenerClass = MirandaService_Stub.loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : 
		    proxyListenerClass).getMethod("addProxyListener", new Class[] { remoteEventListenerClass == null ? 
										 (remoteEventListenerClass = MirandaService_Stub.loadClass("net.jini.core.event.RemoteEventListener")) : 
										 remoteEventListenerClass });
      // intArrayClass is first loaded here, and enableEventNotification below reuses it.
      $method_disableEventNotification_4 = (proxyListenerClass == null ? 
		   (proxyListenerClass = MirandaService_Stub.loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : 
		    proxyListenerClass).getMethod("disableEventNotification", new Class[] { remoteEventListenerClass == null ? 
										 (remoteEventListenerClass = MirandaService_Stub.loadClass("net.jini.core.event.RemoteEventListener")) : 
										 remoteEventListenerClass, 
									 intArrayClass == null ? 
									 (intArrayClass = MirandaService_Stub.loadClass("[I")) : 
									 intArrayClass });
      $method_enableEventNotification_5 = (proxyListenerClass == null ? 
		   (proxyListenerClass = MirandaService_Stub.loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : 
		    proxyListenerClass).getMethod("enableEventNotification", new Class[] { remoteEventListenerClass == null ? 
										 (remoteEventListenerClass = MirandaService_Stub.loadClass("net.jini.core.event.RemoteEventListener")) : 
										 remoteEventListenerClass, 
									intArrayClass == null ? 
									(intArrayClass = MirandaService_Stub.loadClass("[I")) : 
									intArrayClass });
      // The getters take no parameters, so getMethod receives an empty Class array.
      $method_getLookupAttributes_6 = (joinAdminClass == null ? 
		  (joinAdminClass = MirandaService_Stub.loadClass("net.jini.admin.JoinAdmin")) : 
		  joinAdminClass).getMethod("getLookupAttributes", new Class[0]);
      $method_getLookupGroups_7 = (joinAdminClass == null ? 
		  (joinAdminClass = MirandaService_Stub.loadClass("net.jini.admin.JoinAdmin")) : 
		  joinAdminClass).getMethod("getLookupGroups", new Class[0]);
      $method_getLookupLocators_8 = (joinAdminClass == null ? 
		   (joinAdminClass = MirandaService_Stub.loadClass("net.jini.admin.JoinAdmin")) : 
		  joinAdminClass).getMethod("getLookupLocators", new Class[0]);
      // entryArrayClass fills both parameter slots; once the first conditional has loaded it, the
      // second finds it non-null and reuses it.
      $method_modifyLookupAttributes_9 = (joinAdminClass == null ? 
		   (joinAdminClass = MirandaService_Stub.loadClass("net.jini.admin.JoinAdmin")) : 
		   joinAdminClass).getMethod("modifyLookupAttributes", new Class[] { entryArrayClass == null ? 
									(entryArrayClass = MirandaService_Stub.loadClass("[Lnet.jini.core.entry.Entry;")) : 
									entryArrayClass, 
							      entryArrayClass == null ? 
							      (entryArrayClass = MirandaService_Stub.loadClass("[Lnet.jini.core.entry.Entry;")) : 
							      entryArrayClass });
      $method_removeLookupGroups_10 = (joinAdminClass == null ? 
		   (joinAdminClass = MirandaService_Stub.loadClass("net.jini.admin.JoinAdmin")) : 
		   joinAdminClass).getMethod("removeLookupGroups", new Class[] { stringArrayClass == null ? 
								       (stringArrayClass = MirandaService_Stub.loadClass("[Ljava.lang.String;")) : 
								       stringArrayClass });
      $method_removeLookupLocators_11 = (joinAdminClass == null ? 
		   (joinAdminClass = MirandaService_Stub.loadClass("net.jini.admin.JoinAdmin")) : 
		   joinAdminClass).getMethod("removeLookupLocators", new Class[] { lookupLocatorArrayClass == null ? 
									    (lookupLocatorArrayClass = MirandaService_Stub.loadClass("[Lnet.jini.core.discovery.LookupLocator;")) : 
									    lookupLocatorArrayClass });
      $method_removeProxyListener_12 = (proxyListenerClass == null ? 
		   (proxyListenerClass = MirandaService_Stub.loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : 
		    proxyListenerClass).getMethod("removeProxyListener", new Class[] { remoteEventListenerClass == null ? 
										    (remoteEventListenerClass = MirandaService_Stub.loadClass("net.jini.core.event.RemoteEventListener")) : 
										    remoteEventListenerClass });
      $method_resumeNotification_13 = (proxyListenerClass == null ? 
		   (proxyListenerClass = MirandaService_Stub.loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : 
		    proxyListenerClass).getMethod("resumeNotification", new Class[] { remoteEventListenerClass == null ? 
										    (remoteEventListenerClass = MirandaService_Stub.loadClass("net.jini.core.event.RemoteEventListener")) : 
										    remoteEventListenerClass });
      $method_setLookupGroups_14 = (joinAdminClass == null ? 
		   (joinAdminClass = MirandaService_Stub.loadClass("net.jini.admin.JoinAdmin")) : 
		   joinAdminClass).getMethod("setLookupGroups", new Class[] { stringArrayClass == null ? 
								    (stringArrayClass = MirandaService_Stub.loadClass("[Ljava.lang.String;")) : 
								   stringArrayClass });
      $method_setLookupLocators_15 = (joinAdminClass == null ? 
		   (joinAdminClass = MirandaService_Stub.loadClass("net.jini.admin.JoinAdmin")) : 
		   joinAdminClass).getMethod("setLookupLocators", new Class[] { lookupLocatorArrayClass == null ? 
									 (lookupLocatorArrayClass = MirandaService_Stub.loadClass("[Lnet.jini.core.discovery.LookupLocator;")) : 
									 lookupLocatorArrayClass });
      $method_suspendNotification_16 = (proxyListenerClass == null ? 
		   (proxyListenerClass = MirandaService_Stub.loadClass("com.briberia.icontrol.service.MirandaProxyListener_RI")) : 
		   proxyListenerClass).getMethod("suspendNotification", new Class[] { remoteEventListenerClass == null ? 
										(remoteEventListenerClass = MirandaService_Stub.loadClass("net.jini.core.event.RemoteEventListener")) : 
										remoteEventListenerClass });
    } catch (NoSuchMethodException localNoSuchMethodException) {
      // A missing method becomes NoSuchMethodError, an Error, so initialization of the stub class
      // fails and the JVM refuses later uses of the class.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
	/**
	 * Loads a class by binary name with Class.forName, which uses this class's own loader. The
	 * checked ClassNotFoundException is turned into an unchecked error so the call can sit inside
	 * expressions in the static initializer.
	 */
	static Class loadClass(String className) {
    try {
			try {
				return Class.forName(className);
			} 
			catch (ClassNotFoundException e) {
	    	// initCause keeps the ClassNotFoundException as the cause; it returns Throwable, hence
	    	// the cast back to NoClassDefFoundError.
	    	throw (NoClassDefFoundError)new java.lang.NoClassDefFoundError().initCause(e);
			}
    } catch (java.lang.Throwable t) {
    	// Any Throwable, including the NoClassDefFoundError built just above, leaves through
    	// rethrow without further wrapping.
    	throw MirandaService_Stub.rethrow(t);
		}
  }
    /**
     * Throws t as it is, whatever its type. T is erased, so the cast does no run-time check, and
     * even a checked exception escapes without being declared. The RuntimeException return type is
     * never produced; it only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
