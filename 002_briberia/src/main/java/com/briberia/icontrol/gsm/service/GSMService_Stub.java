/*
 * Client-side Java RMI stub that makes one remote object callable through the RemoteGSM and
 * RemoteScriptingHost interfaces, covering alarm producer and consumer calls, plugin management,
 * the alarm folder tree, script evaluation and Jini landlord lease operations. A static
 * initializer resolves a reflective Method for every remote operation once, when the class loads.
 * Each public method packs its arguments into an array in declared order and hands it to the
 * shared RemoteRef with that Method and a fixed long hash. It then casts the reply to the declared
 * return type. Errors are filtered so that callers only see runtime exceptions, RemoteException or
 * the method's declared checked exceptions.
 */
package com.briberia.icontrol.gsm.service;

import com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.AlarmTemplate;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.Schedule;
import com.sun.jini.lease.landlord.Landlord;

import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.UnknownLeaseException;

/**
 * Instances hold no state of their own beyond the inherited RemoteRef, so every call is a round
 * trip through that reference, and the class is final so the mapping from method to Method and
 * hash cannot be overridden.
 */
public final class GSMService_Stub extends RemoteStub implements RemoteGSM, RemoteScriptingHost, Remote {
	/**
	 * A fixed serialVersionUID keeps serialized stubs readable across builds of this class, which
	 * matters because RMI stubs themselves travel over the wire.
	 */
	private static final long serialVersionUID = 2L;
	
	/**
	 * One reflective Method per remote operation, set once in the static initializer and only read
	 * afterwards. The numeric suffix keeps the two getPluginUIFactory overloads apart, since they
	 * share a name.
	 */
	private static java.lang.reflect.Method $method_activateAlarms_0;
	private static java.lang.reflect.Method $method_addAlarmDescriptors_1;
	private static java.lang.reflect.Method $method_cancel_2;
	private static java.lang.reflect.Method $method_cancelAll_3;
	private static java.lang.reflect.Method $method_deactivateAlarms_4;
	private static java.lang.reflect.Method $method_destroyPlugin_5;
	private static java.lang.reflect.Method $method_dispatchAlarms_6;
	private static java.lang.reflect.Method $method_eval_7;
	private static java.lang.reflect.Method $method_getAlarmConsumerPluginDescriptors_8;
	private static java.lang.reflect.Method $method_getAlarmConsumerPlugins_9;
	private static java.lang.reflect.Method $method_getAlarmProviderPlugin_10;
	private static java.lang.reflect.Method $method_getAlarmProviderPluginDescriptors_11;
	private static java.lang.reflect.Method $method_getAlarmProviderPlugins_12;
	private static java.lang.reflect.Method $method_getAlarmTemplates_13;
	private static java.lang.reflect.Method $method_getChildrenOf_14;
	private static java.lang.reflect.Method $method_getPluginConfiguration_15;
	private static java.lang.reflect.Method $method_getPluginUIFactory_16;
	/**
	 * Second getPluginUIFactory overload, with an extra String parameter; it has its own Method
	 * and its own hash, so the two overloads are separate operations on the server.
	 */
	private static java.lang.reflect.Method $method_getPluginUIFactory_17;
	private static java.lang.reflect.Method $method_getTreeRoot_18;
	private static java.lang.reflect.Method $method_instantiatePlugin_19;
	private static java.lang.reflect.Method $method_removeAlarmDescriptors_20;
	private static java.lang.reflect.Method $method_renew_21;
	private static java.lang.reflect.Method $method_renewAll_22;
	private static java.lang.reflect.Method $method_setPluginConfiguration_23;

    /**
     * Lazily filled Class cache. Each field stays null until the first lookup that needs it, and
     * then holds the loaded class, so each name goes through Class.forName at most once during
     * initialization.
     */
    static Class alarmProducerClass;
    static Class alarmConsumerClass;
    /**
     * Array types are looked up by their JVM binary names, such as "[L...AlarmDescriptor;" for
     * AlarmDescriptor[] and "[J" for long[], because Class.forName does not accept source syntax
     * like "AlarmDescriptor[]".
     */
    static Class alarmDescriptorArrayClass;
    static Class scheduleClass;
    /**
     * Holds the GSMServer interface, which declares most of the plugin and descriptor operations.
     * getMethod finds them there by exact parameter types.
     */
    static Class gsmServerClass;
    static Class landlordClass;
    static Class objectClass;
    static Class objectArrayClass;
    static Class pluginHandleClass;
    static Class alarmArrayClass;
    static Class remoteScriptingHostClass;
    static Class stringClass;
    static Class alarmDescriptorClass;
    static Class alarmFolderClass;
    static Class pluginDescriptorClass;
    static Class longArrayClass;

	static {
		// Any lookup that fails aborts the whole block. A missing method becomes
		// NoSuchMethodError, and a missing class becomes NoClassDefFoundError through class$, so
		// the stub class fails to initialize and no instance can be created.
		try {
			// The parameter classes listed here must match the declaring interface's signature
			// exactly and in order, because getMethod does no conversion; for example,
			// (AlarmConsumer, AlarmDescriptor[], Schedule) here matches the argument array built
			// in activateAlarms.
			$method_activateAlarms_0 = ((alarmProducerClass != null) ? alarmProducerClass : (alarmProducerClass = class$("com.briberia.icontrol.gsm.common.AlarmProducer"))).getMethod("activateAlarms", new Class[] {((alarmConsumerClass != null) ? alarmConsumerClass : (alarmConsumerClass = class$("com.briberia.icontrol.gsm.common.AlarmConsumer"))), ((alarmDescriptorArrayClass != null) ? alarmDescriptorArrayClass : (alarmDescriptorArrayClass = class$("[Lcom.briberia.icontrol.gsm.common.AlarmDescriptor;"))), ((scheduleClass != null) ? scheduleClass : (scheduleClass = class$("com.briberia.icontrol.gsm.common.Schedule")))});
			
			$method_addAlarmDescriptors_1 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("addAlarmDescriptors", new Class[] {((alarmDescriptorArrayClass != null) ? alarmDescriptorArrayClass : (alarmDescriptorArrayClass = class$("[Lcom.briberia.icontrol.gsm.common.AlarmDescriptor;")))});
			
			// Lease operations are looked up on Landlord, where a lease is identified by an opaque
			// Object cookie.
			$method_cancel_2 = ((landlordClass != null) ? landlordClass : (landlordClass = class$("com.sun.jini.lease.landlord.Landlord"))).getMethod("cancel", new Class[] {((objectClass != null) ? objectClass : (objectClass = class$("java.lang.Object")))});
			
			$method_cancelAll_3 = ((landlordClass != null) ? landlordClass : (landlordClass = class$("com.sun.jini.lease.landlord.Landlord"))).getMethod("cancelAll", new Class[] {((objectArrayClass != null) ? objectArrayClass : (objectArrayClass = class$("[Ljava.lang.Object;")))});
			
			$method_deactivateAlarms_4 = ((alarmProducerClass != null) ? alarmProducerClass : (alarmProducerClass = class$("com.briberia.icontrol.gsm.common.AlarmProducer"))).getMethod("deactivateAlarms", new Class[] {((alarmConsumerClass != null) ? alarmConsumerClass : (alarmConsumerClass = class$("com.briberia.icontrol.gsm.common.AlarmConsumer"))), ((alarmDescriptorArrayClass != null) ? alarmDescriptorArrayClass : (alarmDescriptorArrayClass = class$("[Lcom.briberia.icontrol.gsm.common.AlarmDescriptor;")))});
			
			$method_destroyPlugin_5 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("destroyPlugin", new Class[] {((pluginHandleClass != null) ? pluginHandleClass : (pluginHandleClass = class$("com.briberia.icontrol.gsm.common.PluginHandle")))});
			
			$method_dispatchAlarms_6 = ((alarmConsumerClass != null) ? alarmConsumerClass : (alarmConsumerClass = class$("com.briberia.icontrol.gsm.common.AlarmConsumer"))).getMethod("dispatchAlarms", new Class[] {((alarmArrayClass != null) ? alarmArrayClass : (alarmArrayClass = class$("[Lcom.briberia.icontrol.gsm.common.Alarm;")))});
			
			$method_eval_7 = ((remoteScriptingHostClass != null) ? remoteScriptingHostClass : (remoteScriptingHostClass = class$("com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost"))).getMethod("eval", new Class[] {((stringClass != null) ? stringClass : (stringClass = class$("java.lang.String")))});
			
			$method_getAlarmConsumerPluginDescriptors_8 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("getAlarmConsumerPluginDescriptors", new Class[] {});
			
			$method_getAlarmConsumerPlugins_9 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("getAlarmConsumerPlugins", new Class[] {((alarmDescriptorClass != null) ? alarmDescriptorClass : (alarmDescriptorClass = class$("com.briberia.icontrol.gsm.common.AlarmDescriptor")))});
			
			$method_getAlarmProviderPlugin_10 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("getAlarmProviderPlugin", new Class[] {((alarmDescriptorClass != null) ? alarmDescriptorClass : (alarmDescriptorClass = class$("com.briberia.icontrol.gsm.common.AlarmDescriptor")))});
			
			$method_getAlarmProviderPluginDescriptors_11 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("getAlarmProviderPluginDescriptors", new Class[] {});
			
			$method_getAlarmProviderPlugins_12 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("getAlarmProviderPlugins", new Class[] {});
			
			$method_getAlarmTemplates_13 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("getAlarmTemplates", new Class[] {((stringClass != null) ? stringClass : (stringClass = class$("java.lang.String")))});
			
			$method_getChildrenOf_14 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("getChildrenOf", new Class[] {((alarmFolderClass != null) ? alarmFolderClass : (alarmFolderClass = class$("com.briberia.icontrol.gsm.common.AlarmFolder")))});
			
			$method_getPluginConfiguration_15 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("getPluginConfiguration", new Class[] {((pluginHandleClass != null) ? pluginHandleClass : (pluginHandleClass = class$("com.briberia.icontrol.gsm.common.PluginHandle"))), ((objectClass != null) ? objectClass : (objectClass = class$("java.lang.Object")))});
			
			$method_getPluginUIFactory_16 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("getPluginUIFactory", new Class[] {((pluginHandleClass != null) ? pluginHandleClass : (pluginHandleClass = class$("com.briberia.icontrol.gsm.common.PluginHandle"))), ((stringClass != null) ? stringClass : (stringClass = class$("java.lang.String")))});
			
			$method_getPluginUIFactory_17 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("getPluginUIFactory", new Class[] {((pluginHandleClass != null) ? pluginHandleClass : (pluginHandleClass = class$("com.briberia.icontrol.gsm.common.PluginHandle"))), ((stringClass != null) ? stringClass : (stringClass = class$("java.lang.String"))), ((stringClass != null) ? stringClass : (stringClass = class$("java.lang.String")))});
			
			$method_getTreeRoot_18 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("getTreeRoot", new Class[] {});
			
			$method_instantiatePlugin_19 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("instantiatePlugin", new Class[] {((pluginDescriptorClass != null) ? pluginDescriptorClass : (pluginDescriptorClass = class$("com.briberia.icontrol.gsm.common.PluginDescriptor")))});
			
			$method_removeAlarmDescriptors_20 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("removeAlarmDescriptors", new Class[] {((alarmDescriptorArrayClass != null) ? alarmDescriptorArrayClass : (alarmDescriptorArrayClass = class$("[Lcom.briberia.icontrol.gsm.common.AlarmDescriptor;")))});
			
			// The duration parameter is the primitive long, so long.class is used directly and
			// needs no cache field.
			$method_renew_21 = ((landlordClass != null) ? landlordClass : (landlordClass = class$("com.sun.jini.lease.landlord.Landlord"))).getMethod("renew", new Class[] {((objectClass != null) ? objectClass : (objectClass = class$("java.lang.Object"))), long.class});
			
			$method_renewAll_22 = ((landlordClass != null) ? landlordClass : (landlordClass = class$("com.sun.jini.lease.landlord.Landlord"))).getMethod("renewAll", new Class[] {((objectArrayClass != null) ? objectArrayClass : (objectArrayClass = class$("[Ljava.lang.Object;"))), ((longArrayClass != null) ? longArrayClass : (longArrayClass = class$("[J")))});
			
			$method_setPluginConfiguration_23 = ((gsmServerClass != null) ? gsmServerClass : (gsmServerClass = class$("com.briberia.icontrol.gsm.common.GSMServer"))).getMethod("setPluginConfiguration", new Class[] {((pluginHandleClass != null) ? pluginHandleClass : (pluginHandleClass = class$("com.briberia.icontrol.gsm.common.PluginHandle"))), ((objectClass != null) ? objectClass : (objectClass = class$("java.lang.Object"))), ((objectClass != null) ? objectClass : (objectClass = class$("java.lang.Object")))});
			
		} catch (NoSuchMethodException e) {
			// NoSuchMethodException is checked and cannot escape a static initializer, so it is
			// turned into an Error here.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * The RMI runtime supplies the RemoteRef when it builds or deserializes the stub; every method
	 * below routes its call through this reference.
	 */
	public GSMService_Stub(RemoteRef ref) {
		super(ref);
	}

	/**
	 * Packs the arguments, invokes, and casts the reply. If the reply is not a SubscriptionResult,
	 * the ClassCastException is raised inside the try, so it reaches the caller unchanged through
	 * the RuntimeException branch.
	 */
	public AlarmProducer.SubscriptionResult activateAlarms(
			AlarmConsumer consumer, AlarmDescriptor[] descriptors, Schedule schedule)
			throws RemoteException {
		try {
			// The long constant identifies the operation to the server side and must equal the
			// server's hash for this exact signature. If they differ, the call cannot be
			// dispatched.
			Object $result = ref.invoke(this, $method_activateAlarms_0, new Object[] {consumer, descriptors, schedule}, -7639596387569153140L);
			return ((AlarmProducer.SubscriptionResult) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// Any other checked exception is not declared here, so it is wrapped in
			// UnexpectedException. That type is a RemoteException, which keeps the throws clause
			// honest.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * A void operation: the value returned by invoke is ignored, and only the exceptions matter.
	 */
	public void addAlarmDescriptors(AlarmDescriptor[] descriptors)
			throws RemoteException {
		try {
			ref.invoke(this, $method_addAlarmDescriptors_1, new Object[] {descriptors}, 8334084169386397328L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * UnknownLeaseException is declared, so it gets its own pass-through catch. It must come
	 * before catch Exception, or it would be wrapped in UnexpectedException.
	 */
	public void cancel(Object cookie)
			throws RemoteException, UnknownLeaseException {
		try {
			ref.invoke(this, $method_cancel_2, new Object[] {cookie}, -7019438009129597702L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (UnknownLeaseException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Cancels several leases in one round trip and returns the server's Map as is. No lease
	 * exception is declared here, so any checked exception other than RemoteException arrives
	 * wrapped in UnexpectedException.
	 */
	public Map cancelAll(Object[] cookies) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_cancelAll_3, new Object[] {cookies}, 8599820510354594243L);
			return ((Map) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Loads a class by binary name and turns ClassNotFoundException into NoClassDefFoundError.
	 * Because that is an unchecked Error, the helper can be used inline in the static
	 * initializer's expressions.
	 */
	static Class class$(String clazz) {
		try {
			return Class.forName(clazz);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Pairs with activateAlarms: the consumer and descriptors are sent in that order. Nothing is
	 * returned.
	 */
	public void deactivateAlarms(
			AlarmConsumer consumer, AlarmDescriptor[] descriptors)
			throws RemoteException {
		try {
			ref.invoke(this, $method_deactivateAlarms_4, new Object[] {consumer, descriptors}, 3848278830223674734L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the handle to the server; any lookup or teardown happens remotely.
	 */
	public void destroyPlugin(PluginHandle handle)
			throws RemoteException {
		try {
			ref.invoke(this, $method_destroyPlugin_5, new Object[] {handle}, 427199751036059468L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends an Alarm array in a single call; each element must be serializable for RMI to marshal
	 * it.
	 */
	public void dispatchAlarms(Alarm[] alarms) throws RemoteException {
		try {
			ref.invoke(this, $method_dispatchAlarms_6, new Object[] {alarms}, -5567524603049570121L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the script text and returns whatever object the remote host produces, uncast. That
	 * result must be serializable or remote for RMI to return it.
	 */
	public Object eval(String script) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_eval_7, new Object[] {script}, 1936464422641539178L);
			return ($result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public PluginDescriptor[] getAlarmConsumerPluginDescriptors()
			throws RemoteException {
		try {
			// Passing null instead of an empty array is how no-argument operations are invoked
			// through RemoteRef.
			Object $result = ref.invoke(this, $method_getAlarmConsumerPluginDescriptors_8, null, -2709695660571297621L);
			return ((PluginDescriptor[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one descriptor and returns the server's PluginHandle array. The cast fails inside the
	 * try, as a rethrown ClassCastException, if the reply has another type.
	 */
	public PluginHandle[] getAlarmConsumerPlugins(
			AlarmDescriptor descriptor) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getAlarmConsumerPlugins_9, new Object[] {descriptor}, 6916583659184599396L);
			return ((PluginHandle[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same pattern as getAlarmConsumerPlugins, but returns a single handle instead of an array.
	 */
	public com.briberia.icontrol.gsm.common.PluginHandle getAlarmProviderPlugin(
			com.briberia.icontrol.gsm.common.AlarmDescriptor descriptor)
			throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getAlarmProviderPlugin_10, new Object[] {descriptor}, 8426229761381937720L);
			return ((com.briberia.icontrol.gsm.common.PluginHandle) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * A no-argument call like getAlarmConsumerPluginDescriptors, with its own Method and hash.
	 */
	public com.briberia.icontrol.gsm.common.PluginDescriptor[] getAlarmProviderPluginDescriptors()
			throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getAlarmProviderPluginDescriptors_11, null, -7873287311873339430L);
			return ((com.briberia.icontrol.gsm.common.PluginDescriptor[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the handles for provider plugins; it takes no arguments, so the argument array is
	 * null.
	 */
	public com.briberia.icontrol.gsm.common.PluginHandle[] getAlarmProviderPlugins()
			throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getAlarmProviderPlugins_12, null, 7909164588051003804L);
			return ((com.briberia.icontrol.gsm.common.PluginHandle[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The name string is the only argument; a null name is marshalled and sent as null.
	 */
	public AlarmTemplate[] getAlarmTemplates(String name)
			throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getAlarmTemplates_13, new Object[] {name}, 4756734364092517520L);
			return ((AlarmTemplate[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the folder's children as a plain Object array, so callers must check the type of
	 * each element.
	 */
	public Object[] getChildrenOf(AlarmFolder folder) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getChildrenOf_14, new Object[] {folder}, 5735686195200587526L);
			return ((Object[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Key and result are both untyped Objects, so any serializable key can be sent and the result
	 * is returned without a cast.
	 */
	public Object getPluginConfiguration(
			PluginHandle handle, Object key) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPluginConfiguration_15, new Object[] {handle, key}, 7975234994018361694L);
			return ($result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns a MarshalledObject instead of a live object, so the caller decides when to unmarshal
	 * it by calling get on the result.
	 */
	public MarshalledObject getPluginUIFactory(
			PluginHandle handle, String first) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPluginUIFactory_16, new Object[] {handle, first}, -9158723252108443151L);
			return ((MarshalledObject) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MarshalledObject getPluginUIFactory(
			PluginHandle handle, String first, String second)
			throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPluginUIFactory_17, new Object[] {handle, first, second}, -6004420395044244551L);
			return ((MarshalledObject) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Entry point into the folder tree; getChildrenOf takes the folder returned here to walk
	 * further down.
	 */
	public AlarmFolder getTreeRoot() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTreeRoot_18, null, -301124002048894282L);
			return ((AlarmFolder) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Creates a plugin remotely from a descriptor and returns the handle used later by
	 * destroyPlugin and by the configuration calls.
	 */
	public PluginHandle instantiatePlugin(
			PluginDescriptor descriptor) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_instantiatePlugin_19, new Object[] {descriptor}, -5932467703866847500L);
			return ((PluginHandle) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Counterpart of addAlarmDescriptors, with the same array argument type and a separate hash.
	 */
	public void removeAlarmDescriptors(
			AlarmDescriptor[] descriptors) throws RemoteException {
		try {
			ref.invoke(this, $method_removeAlarmDescriptors_20, new Object[] {descriptors}, 7780405050443340693L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The primitive duration is boxed into a Long because the argument array holds only objects.
	 * The reply is unboxed back to long; a null reply would raise NullPointerException, which
	 * passes through the RuntimeException branch.
	 */
	public long renew(Object cookie, long duration)
			throws RemoteException, LeaseDeniedException, UnknownLeaseException {
		try {
			Object $result = ref.invoke(this, $method_renew_21, new Object[] {cookie, new Long(duration)}, 6383706010821042857L);
			return ((Long) $result).longValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (LeaseDeniedException e) {
			throw e;
		} catch (UnknownLeaseException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Cookies and durations travel as two separate array elements; the server is expected to pair
	 * them by index. The reply is cast to Landlord.RenewResults.
	 */
	public Landlord.RenewResults renewAll(
			Object[] cookies, long[] durations) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_renewAll_22, new Object[] {cookies, durations}, -6123150850103711266L);
			return ((com.sun.jini.lease.landlord.Landlord.RenewResults) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the handle, key and value in that order, matching the three parameter classes resolved
	 * for this Method. Nothing is returned.
	 */
	public void setPluginConfiguration(
			PluginHandle handle, Object key, Object value)
			throws RemoteException {
		try {
			ref.invoke(this, $method_setPluginConfiguration_23, new Object[] {handle, key, value}, 7121302859914292718L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
