/*
 * Client-side proxy that turns calls on the alarm, plugin, scripting and Jini lease interfaces
 * into remote invocations through a java.rmi RemoteRef. The static initializer resolves one
 * reflective Method per remote operation when the class is loaded. It loads each parameter type
 * and declaring interface by name through class$ and caches the Class objects in static fields.
 * Each public method packs its arguments into an Object array and passes that array, the matching
 * Method and a fixed long operation hash to ref.invoke. It then casts the returned Object to the
 * declared return type. Every method filters exceptions the same way: unchecked and declared
 * exceptions pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.briberia.icontrol.gsm.service;

/**
 * Extends RemoteStub, so it serializes as a remote reference. It implements RemoteGSM and
 * RemoteScriptingHost so callers can use it wherever either interface is expected, and it
 * implements the java.rmi.Remote marker so RMI treats it as a remote object when it is passed as
 * an argument or returned.
 */
public final class GSMService_Stub
    extends java.rmi.server.RemoteStub
    implements RemoteGSM, com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost, java.rmi.Remote
{
/**
 * Fixed serial version so a stub serialized by one JVM deserializes on another that loads this
 * class; peers holding different values could not exchange stubs.
 */
private static final long serialVersionUID = 2;
/**
 * Reflective handles, one per remote operation below, filled once by the static initializer and
 * passed to ref.invoke so the remote reference knows which operation is being called. The numeric
 * suffix only keeps the names unique, as with the two getPluginUIFactory overloads at suffixes 16
 * and 17.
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
private static java.lang.reflect.Method $method_getPluginUIFactory_17;
private static java.lang.reflect.Method $method_getTreeRoot_18;
private static java.lang.reflect.Method $method_instantiatePlugin_19;
private static java.lang.reflect.Method $method_removeAlarmDescriptors_20;
private static java.lang.reflect.Method $method_renew_21;
private static java.lang.reflect.Method $method_renewAll_22;
private static java.lang.reflect.Method $method_setPluginConfiguration_23;
/**
 * Cache of Class objects for the parameter types and declaring interfaces. Each stays null until
 * the static initializer first needs it, is then set through class$, and is reused by later
 * lookups in the same initializer. Array types are loaded by their JVM descriptor names, for
 * instance "[J" for long[].
 */
static java.lang.Class class$com$miranda$icontrol$gsm$common$AlarmConsumer;
static java.lang.Class array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor;
static java.lang.Class class$com$miranda$icontrol$gsm$common$Schedule;
static java.lang.Class class$com$miranda$icontrol$gsm$common$AlarmProducer;
static java.lang.Class class$com$miranda$icontrol$gsm$common$GSMServer;
static java.lang.Class class$java$lang$Object;
static java.lang.Class class$com$sun$jini$lease$landlord$Landlord;
static java.lang.Class array$Ljava$lang$Object;
static java.lang.Class class$com$miranda$icontrol$gsm$common$PluginHandle;
static java.lang.Class array$Lcom$miranda$icontrol$gsm$common$Alarm;
static java.lang.Class class$java$lang$String;
static java.lang.Class class$com$miranda$icontrol$generalAVInterfaces$RemoteScriptingHost;
static java.lang.Class class$com$miranda$icontrol$gsm$common$AlarmDescriptor;
static java.lang.Class class$com$miranda$icontrol$gsm$common$AlarmFolder;
static java.lang.Class class$com$miranda$icontrol$gsm$common$PluginDescriptor;
static java.lang.Class array$J;

    static {
        // Runs once when the class is initialized. Each statement picks the interface that holds
        // the operation (AlarmProducer, GSMServer, Landlord, AlarmConsumer or RemoteScriptingHost)
        // and calls getMethod with the exact parameter types. A parameter list here must therefore
        // stay identical to the interface declaration, or the lookup fails.
        try {
            // Each conditional expression loads a class only if its cache field is still null. For
            // example, AlarmConsumer is loaded here, and the same Class object is reused by the
            // deactivateAlarms and dispatchAlarms lookups below.
            $method_activateAlarms_0 = (class$com$miranda$icontrol$gsm$common$AlarmProducer == null ? (class$com$miranda$icontrol$gsm$common$AlarmProducer = class$("com.briberia.icontrol.gsm.common.AlarmProducer")) : class$com$miranda$icontrol$gsm$common$AlarmProducer).getMethod("activateAlarms", new java.lang.Class[] {(class$com$miranda$icontrol$gsm$common$AlarmConsumer == null ? (class$com$miranda$icontrol$gsm$common$AlarmConsumer = class$("com.briberia.icontrol.gsm.common.AlarmConsumer")) : class$com$miranda$icontrol$gsm$common$AlarmConsumer), (array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor == null ? (array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor = class$("[Lcom.briberia.icontrol.gsm.common.AlarmDescriptor;")) : array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor), (class$com$miranda$icontrol$gsm$common$Schedule == null ? (class$com$miranda$icontrol$gsm$common$Schedule = class$("com.briberia.icontrol.gsm.common.Schedule")) : class$com$miranda$icontrol$gsm$common$Schedule)});
            $method_addAlarmDescriptors_1 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("addAlarmDescriptors", new java.lang.Class[] {(array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor == null ? (array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor = class$("[Lcom.briberia.icontrol.gsm.common.AlarmDescriptor;")) : array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor)});
            // Lease operations are resolved on the Jini landlord interface, whose cookie
            // parameters are typed as plain Object.
            $method_cancel_2 = (class$com$sun$jini$lease$landlord$Landlord == null ? (class$com$sun$jini$lease$landlord$Landlord = class$("com.sun.jini.lease.landlord.Landlord")) : class$com$sun$jini$lease$landlord$Landlord).getMethod("cancel", new java.lang.Class[] {class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object});
            $method_cancelAll_3 = (class$com$sun$jini$lease$landlord$Landlord == null ? (class$com$sun$jini$lease$landlord$Landlord = class$("com.sun.jini.lease.landlord.Landlord")) : class$com$sun$jini$lease$landlord$Landlord).getMethod("cancelAll", new java.lang.Class[] {(array$Ljava$lang$Object == null ? (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")) : array$Ljava$lang$Object)});
            $method_deactivateAlarms_4 = (class$com$miranda$icontrol$gsm$common$AlarmProducer == null ? (class$com$miranda$icontrol$gsm$common$AlarmProducer = class$("com.briberia.icontrol.gsm.common.AlarmProducer")) : class$com$miranda$icontrol$gsm$common$AlarmProducer).getMethod("deactivateAlarms", new java.lang.Class[] {(class$com$miranda$icontrol$gsm$common$AlarmConsumer == null ? (class$com$miranda$icontrol$gsm$common$AlarmConsumer = class$("com.briberia.icontrol.gsm.common.AlarmConsumer")) : class$com$miranda$icontrol$gsm$common$AlarmConsumer), (array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor == null ? (array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor = class$("[Lcom.briberia.icontrol.gsm.common.AlarmDescriptor;")) : array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor)});
            $method_destroyPlugin_5 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("destroyPlugin", new java.lang.Class[] {(class$com$miranda$icontrol$gsm$common$PluginHandle == null ? (class$com$miranda$icontrol$gsm$common$PluginHandle = class$("com.briberia.icontrol.gsm.common.PluginHandle")) : class$com$miranda$icontrol$gsm$common$PluginHandle)});
            $method_dispatchAlarms_6 = (class$com$miranda$icontrol$gsm$common$AlarmConsumer == null ? (class$com$miranda$icontrol$gsm$common$AlarmConsumer = class$("com.briberia.icontrol.gsm.common.AlarmConsumer")) : class$com$miranda$icontrol$gsm$common$AlarmConsumer).getMethod("dispatchAlarms", new java.lang.Class[] {(array$Lcom$miranda$icontrol$gsm$common$Alarm == null ? (array$Lcom$miranda$icontrol$gsm$common$Alarm = class$("[Lcom.briberia.icontrol.gsm.common.Alarm;")) : array$Lcom$miranda$icontrol$gsm$common$Alarm)});
            $method_eval_7 = (class$com$miranda$icontrol$generalAVInterfaces$RemoteScriptingHost == null ? (class$com$miranda$icontrol$generalAVInterfaces$RemoteScriptingHost = class$("com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost")) : class$com$miranda$icontrol$generalAVInterfaces$RemoteScriptingHost).getMethod("eval", new java.lang.Class[] {class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String});
            // Parameterless lookups pass an empty Class array, so only the no-argument form of the
            // name matches.
            $method_getAlarmConsumerPluginDescriptors_8 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("getAlarmConsumerPluginDescriptors", new java.lang.Class[] {});
            $method_getAlarmConsumerPlugins_9 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("getAlarmConsumerPlugins", new java.lang.Class[] {(class$com$miranda$icontrol$gsm$common$AlarmDescriptor == null ? (class$com$miranda$icontrol$gsm$common$AlarmDescriptor = class$("com.briberia.icontrol.gsm.common.AlarmDescriptor")) : class$com$miranda$icontrol$gsm$common$AlarmDescriptor)});
            $method_getAlarmProviderPlugin_10 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("getAlarmProviderPlugin", new java.lang.Class[] {(class$com$miranda$icontrol$gsm$common$AlarmDescriptor == null ? (class$com$miranda$icontrol$gsm$common$AlarmDescriptor = class$("com.briberia.icontrol.gsm.common.AlarmDescriptor")) : class$com$miranda$icontrol$gsm$common$AlarmDescriptor)});
            $method_getAlarmProviderPluginDescriptors_11 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("getAlarmProviderPluginDescriptors", new java.lang.Class[] {});
            $method_getAlarmProviderPlugins_12 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("getAlarmProviderPlugins", new java.lang.Class[] {});
            $method_getAlarmTemplates_13 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("getAlarmTemplates", new java.lang.Class[] {class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String});
            $method_getChildrenOf_14 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("getChildrenOf", new java.lang.Class[] {(class$com$miranda$icontrol$gsm$common$AlarmFolder == null ? (class$com$miranda$icontrol$gsm$common$AlarmFolder = class$("com.briberia.icontrol.gsm.common.AlarmFolder")) : class$com$miranda$icontrol$gsm$common$AlarmFolder)});
            $method_getPluginConfiguration_15 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("getPluginConfiguration", new java.lang.Class[] {(class$com$miranda$icontrol$gsm$common$PluginHandle == null ? (class$com$miranda$icontrol$gsm$common$PluginHandle = class$("com.briberia.icontrol.gsm.common.PluginHandle")) : class$com$miranda$icontrol$gsm$common$PluginHandle), class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object});
            $method_getPluginUIFactory_16 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("getPluginUIFactory", new java.lang.Class[] {(class$com$miranda$icontrol$gsm$common$PluginHandle == null ? (class$com$miranda$icontrol$gsm$common$PluginHandle = class$("com.briberia.icontrol.gsm.common.PluginHandle")) : class$com$miranda$icontrol$gsm$common$PluginHandle), class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String});
            // Second getPluginUIFactory overload, told apart from the one above only by its extra
            // String parameter.
            $method_getPluginUIFactory_17 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("getPluginUIFactory", new java.lang.Class[] {(class$com$miranda$icontrol$gsm$common$PluginHandle == null ? (class$com$miranda$icontrol$gsm$common$PluginHandle = class$("com.briberia.icontrol.gsm.common.PluginHandle")) : class$com$miranda$icontrol$gsm$common$PluginHandle), class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String});
            $method_getTreeRoot_18 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("getTreeRoot", new java.lang.Class[] {});
            $method_instantiatePlugin_19 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("instantiatePlugin", new java.lang.Class[] {(class$com$miranda$icontrol$gsm$common$PluginDescriptor == null ? (class$com$miranda$icontrol$gsm$common$PluginDescriptor = class$("com.briberia.icontrol.gsm.common.PluginDescriptor")) : class$com$miranda$icontrol$gsm$common$PluginDescriptor)});
            $method_removeAlarmDescriptors_20 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("removeAlarmDescriptors", new java.lang.Class[] {(array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor == null ? (array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor = class$("[Lcom.briberia.icontrol.gsm.common.AlarmDescriptor;")) : array$Lcom$miranda$icontrol$gsm$common$AlarmDescriptor)});
            // The primitive parameter uses the long.class literal directly instead of a cached
            // field, because no class has to be loaded by name.
            $method_renew_21 = (class$com$sun$jini$lease$landlord$Landlord == null ? (class$com$sun$jini$lease$landlord$Landlord = class$("com.sun.jini.lease.landlord.Landlord")) : class$com$sun$jini$lease$landlord$Landlord).getMethod("renew", new java.lang.Class[] {class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object, long.class});
            // renewAll takes an Object array and a long array, and both array types are looked up
            // by descriptor name.
            $method_renewAll_22 = (class$com$sun$jini$lease$landlord$Landlord == null ? (class$com$sun$jini$lease$landlord$Landlord = class$("com.sun.jini.lease.landlord.Landlord")) : class$com$sun$jini$lease$landlord$Landlord).getMethod("renewAll", new java.lang.Class[] {(array$Ljava$lang$Object == null ? (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")) : array$Ljava$lang$Object), (array$J == null ? (array$J = class$("[J")) : array$J)});
            $method_setPluginConfiguration_23 = (class$com$miranda$icontrol$gsm$common$GSMServer == null ? (class$com$miranda$icontrol$gsm$common$GSMServer = class$("com.briberia.icontrol.gsm.common.GSMServer")) : class$com$miranda$icontrol$gsm$common$GSMServer).getMethod("setPluginConfiguration", new java.lang.Class[] {(class$com$miranda$icontrol$gsm$common$PluginHandle == null ? (class$com$miranda$icontrol$gsm$common$PluginHandle = class$("com.briberia.icontrol.gsm.common.PluginHandle")) : class$com$miranda$icontrol$gsm$common$PluginHandle), class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object, class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object});
        } catch (java.lang.NoSuchMethodException e) {
            // A missing method becomes an Error, so class initialization fails. Any later use of
            // the class then fails with an error, rather than a single call misbehaving.
            throw new java.lang.NoSuchMethodError(
                "stub class initialization failed");
        }
    }

    
    /**
     * Wraps the given remote reference, which the inherited ref field holds. Every method below
     * sends its call through that reference, so the stub cannot make calls without a non-null one.
     */
    public GSMService_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }

    
    /**
     * Sends the consumer, the descriptor array and the schedule, in that order, matching the
     * parameter order of the Method in $method_activateAlarms_0. The Object returned by invoke is
     * cast to SubscriptionResult. A result of another type would raise ClassCastException, which
     * passes straight through as a RuntimeException.
     */
    public com.briberia.icontrol.gsm.common.AlarmProducer.SubscriptionResult activateAlarms(com.briberia.icontrol.gsm.common.AlarmConsumer $param_AlarmConsumer_1, com.briberia.icontrol.gsm.common.AlarmDescriptor[] $param_arrayOf_AlarmDescriptor_2, com.briberia.icontrol.gsm.common.Schedule $param_Schedule_3)
	throws java.rmi.RemoteException
    {
	try {
	    // The final long is the operation hash the server uses to choose the method to run. It
	    // belongs to this exact signature and must change whenever the signature does.
	    java.lang.Object $result = ref.invoke(this, $method_activateAlarms_0, new java.lang.Object[] {$param_AlarmConsumer_1, $param_arrayOf_AlarmDescriptor_2, $param_Schedule_3}, -7639596387569153140L);
	    // A null from the server passes the cast and is returned as null.
	    return (com.briberia.icontrol.gsm.common.AlarmProducer.SubscriptionResult) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Any other checked exception is not declared by this method. Wrapping it in
	    // UnexpectedException, a RemoteException subtype, keeps the throws clause accurate.
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Void remote call. Success is signalled only by returning without an exception.
     */
    public void addAlarmDescriptors(com.briberia.icontrol.gsm.common.AlarmDescriptor[] $param_arrayOf_AlarmDescriptor_1)
	throws java.rmi.RemoteException
    {
	try {
	    // The value returned by invoke is ignored because there is nothing to return.
	    ref.invoke(this, $method_addAlarmDescriptors_1, new java.lang.Object[] {$param_arrayOf_AlarmDescriptor_1}, 8334084169386397328L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Cancels the lease identified by the given cookie. Unlike most methods here it also declares
     * UnknownLeaseException, which therefore gets its own pass-through clause before the general
     * wrapper.
     */
    public void cancel(java.lang.Object $param_Object_1)
	throws java.rmi.RemoteException, net.jini.core.lease.UnknownLeaseException
    {
	try {
	    ref.invoke(this, $method_cancel_2, new java.lang.Object[] {$param_Object_1}, -7019438009129597702L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (net.jini.core.lease.UnknownLeaseException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Batch cancel for several cookies sent as one array argument. The result comes back as a raw
     * Map, and the stub only casts it without inspecting the contents.
     */
    public java.util.Map cancelAll(java.lang.Object[] $param_arrayOf_Object_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_cancelAll_3, new java.lang.Object[] {$param_arrayOf_Object_1}, 8599820510354594243L);
	    return (java.util.Map) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Counterpart of activateAlarms without a schedule: it sends only the consumer and the
     * descriptor array and returns nothing.
     */
    public void deactivateAlarms(com.briberia.icontrol.gsm.common.AlarmConsumer $param_AlarmConsumer_1, com.briberia.icontrol.gsm.common.AlarmDescriptor[] $param_arrayOf_AlarmDescriptor_2)
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_deactivateAlarms_4, new java.lang.Object[] {$param_AlarmConsumer_1, $param_arrayOf_AlarmDescriptor_2}, 3848278830223674734L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Sends the plugin handle to the server as the only argument; the stub does no checking of the
     * handle before the call.
     */
    public void destroyPlugin(com.briberia.icontrol.gsm.common.PluginHandle $param_PluginHandle_1)
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_destroyPlugin_5, new java.lang.Object[] {$param_PluginHandle_1}, 427199751036059468L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Resolved against AlarmConsumer instead of GSMServer, so through this stub the remote object
     * also receives alarms. The whole array is marshalled as a single argument.
     */
    public void dispatchAlarms(com.briberia.icontrol.gsm.common.Alarm[] $param_arrayOf_Alarm_1)
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_dispatchAlarms_6, new java.lang.Object[] {$param_arrayOf_Alarm_1}, -5567524603049570121L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Sends a script string to the remote scripting host and returns whatever Object comes back,
     * with no cast. The caller must know the expected type, and a null result is returned as null.
     */
    public java.lang.Object eval(java.lang.String $param_String_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_eval_7, new java.lang.Object[] {$param_String_1}, 1936464422641539178L);
	    return $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Takes no arguments, so invoke receives null instead of an argument array.
     */
    public com.briberia.icontrol.gsm.common.PluginDescriptor[] getAlarmConsumerPluginDescriptors()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getAlarmConsumerPluginDescriptors_8, null, -2709695660571297621L);
	    return (com.briberia.icontrol.gsm.common.PluginDescriptor[]) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Asks for the plugin handles tied to one descriptor. The cast to PluginHandle[] succeeds only
     * if the server returns that array type, a subtype array or null.
     */
    public com.briberia.icontrol.gsm.common.PluginHandle[] getAlarmConsumerPlugins(com.briberia.icontrol.gsm.common.AlarmDescriptor $param_AlarmDescriptor_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getAlarmConsumerPlugins_9, new java.lang.Object[] {$param_AlarmDescriptor_1}, 6916583659184599396L);
	    return (com.briberia.icontrol.gsm.common.PluginHandle[]) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Single-result variant: one descriptor in, one PluginHandle out. The result may be null,
     * since the cast accepts null.
     */
    public com.briberia.icontrol.gsm.common.PluginHandle getAlarmProviderPlugin(com.briberia.icontrol.gsm.common.AlarmDescriptor $param_AlarmDescriptor_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getAlarmProviderPlugin_10, new java.lang.Object[] {$param_AlarmDescriptor_1}, 8426229761381937720L);
	    return (com.briberia.icontrol.gsm.common.PluginHandle) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Parameterless like getAlarmConsumerPluginDescriptors, so it also passes null as the argument
     * array.
     */
    public com.briberia.icontrol.gsm.common.PluginDescriptor[] getAlarmProviderPluginDescriptors()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getAlarmProviderPluginDescriptors_11, null, -7873287311873339430L);
	    return (com.briberia.icontrol.gsm.common.PluginDescriptor[]) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Returns the provider handles exactly as the server sends them; no filtering happens here.
     */
    public com.briberia.icontrol.gsm.common.PluginHandle[] getAlarmProviderPlugins()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getAlarmProviderPlugins_12, null, 7909164588051003804L);
	    return (com.briberia.icontrol.gsm.common.PluginHandle[]) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * The String argument is passed through unchanged, and its interpretation is left to the
     * server.
     */
    public com.briberia.icontrol.gsm.common.AlarmTemplate[] getAlarmTemplates(java.lang.String $param_String_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getAlarmTemplates_13, new java.lang.Object[] {$param_String_1}, 4756734364092517520L);
	    return (com.briberia.icontrol.gsm.common.AlarmTemplate[]) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Returns a plain Object array, because folder children are not typed in this interface.
     * getTreeRoot can supply the first folder to pass in.
     */
    public java.lang.Object[] getChildrenOf(com.briberia.icontrol.gsm.common.AlarmFolder $param_AlarmFolder_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getChildrenOf_14, new java.lang.Object[] {$param_AlarmFolder_1}, 5735686195200587526L);
	    return (java.lang.Object[]) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Sends the handle and a second untyped Object, and returns the result uncast as Object.
     */
    public java.lang.Object getPluginConfiguration(com.briberia.icontrol.gsm.common.PluginHandle $param_PluginHandle_1, java.lang.Object $param_Object_2)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getPluginConfiguration_15, new java.lang.Object[] {$param_PluginHandle_1, $param_Object_2}, 7975234994018361694L);
	    return $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Returns the factory wrapped in a MarshalledObject, so it stays in serialized form until the
     * caller calls get on it. This lets the caller decide when the factory's classes are loaded.
     */
    public java.rmi.MarshalledObject getPluginUIFactory(com.briberia.icontrol.gsm.common.PluginHandle $param_PluginHandle_1, java.lang.String $param_String_2)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getPluginUIFactory_16, new java.lang.Object[] {$param_PluginHandle_1, $param_String_2}, -9158723252108443151L);
	    return (java.rmi.MarshalledObject) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Three-argument overload with a second String. Its own Method entry and hash keep the server
     * from confusing it with the two-argument form.
     */
    public java.rmi.MarshalledObject getPluginUIFactory(com.briberia.icontrol.gsm.common.PluginHandle $param_PluginHandle_1, java.lang.String $param_String_2, java.lang.String $param_String_3)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getPluginUIFactory_17, new java.lang.Object[] {$param_PluginHandle_1, $param_String_2, $param_String_3}, -6004420395044244551L);
	    return (java.rmi.MarshalledObject) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Parameterless call returning an AlarmFolder, which can then be passed to getChildrenOf.
     */
    public com.briberia.icontrol.gsm.common.AlarmFolder getTreeRoot()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getTreeRoot_18, null, -301124002048894282L);
	    return (com.briberia.icontrol.gsm.common.AlarmFolder) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Sends a PluginDescriptor, such as one from the descriptor listing methods, and returns the
     * PluginHandle type that destroyPlugin and the configuration methods take.
     */
    public com.briberia.icontrol.gsm.common.PluginHandle instantiatePlugin(com.briberia.icontrol.gsm.common.PluginDescriptor $param_PluginDescriptor_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_instantiatePlugin_19, new java.lang.Object[] {$param_PluginDescriptor_1}, -5932467703866847500L);
	    return (com.briberia.icontrol.gsm.common.PluginHandle) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Mirror of addAlarmDescriptors with the same single-array argument shape.
     */
    public void removeAlarmDescriptors(com.briberia.icontrol.gsm.common.AlarmDescriptor[] $param_arrayOf_AlarmDescriptor_1)
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_removeAlarmDescriptors_20, new java.lang.Object[] {$param_arrayOf_AlarmDescriptor_1}, 7780405050443340693L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Lease renewal that declares two lease exceptions; each is rethrown by its own clause so
     * neither is wrapped.
     */
    public long renew(java.lang.Object $param_Object_1, long $param_long_2)
	throws java.rmi.RemoteException, net.jini.core.lease.LeaseDeniedException, net.jini.core.lease.UnknownLeaseException
    {
	try {
	    // The primitive duration is boxed into a Long for the argument array, and the Long result
	    // is unboxed. For example, a duration of 60000 travels as Long 60000, and the server's
	    // reply Long becomes the primitive return value.
	    java.lang.Object $result = ref.invoke(this, $method_renew_21, new java.lang.Object[] {$param_Object_1, new java.lang.Long($param_long_2)}, 6383706010821042857L);
	    return ((java.lang.Long) $result).longValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (net.jini.core.lease.LeaseDeniedException e) {
	    throw e;
	} catch (net.jini.core.lease.UnknownLeaseException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Batch renewal taking an array of cookies and an array of durations. Unlike renew it declares
     * only RemoteException, so any other checked exception from the server reaches the caller as
     * UnexpectedException.
     */
    public com.sun.jini.lease.landlord.Landlord.RenewResults renewAll(java.lang.Object[] $param_arrayOf_Object_1, long[] $param_arrayOf_long_2)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_renewAll_22, new java.lang.Object[] {$param_arrayOf_Object_1, $param_arrayOf_long_2}, -6123150850103711266L);
	    return (com.sun.jini.lease.landlord.Landlord.RenewResults) $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Counterpart to getPluginConfiguration that sends the handle and two untyped Objects in
     * declaration order and returns nothing.
     */
    public void setPluginConfiguration(com.briberia.icontrol.gsm.common.PluginHandle $param_PluginHandle_1, java.lang.Object $param_Object_2, java.lang.Object $param_Object_3)
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_setPluginConfiguration_23, new java.lang.Object[] {$param_PluginHandle_1, $param_Object_2, $param_Object_3}, 7121302859914292718L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }

    
    /**
     * Loads a class by name for the static initializer's lookups. It converts
     * ClassNotFoundException into NoClassDefFoundError with the original exception as the cause,
     * so a missing type also stops class initialization.
     */
    static java.lang.Class class$(java.lang.String className) {
	try {
	    // Class.forName with one argument uses the class loader that loaded this stub, so all
	    // named types must be visible to that loader.
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
	}
    }
}
