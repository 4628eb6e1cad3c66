/*
 * Client-side RMI proxy for a router configuration service. Each public method packs its arguments
 * into an Object array and passes it to the RemoteRef held by the java.rmi.server.RemoteStub
 * superclass, together with a reflective Method and a long operation hash; the RemoteRef performs
 * the call on the server and hands back the result. A static initializer resolves all 22 Method
 * objects once, when the class is initialized, using lazily filled Class cache fields and the
 * class$ helper. Results are cast to the declared return type. Every method sorts exceptions the
 * same way: runtime and remote exceptions pass through, and any other checked exception is wrapped
 * in java.rmi.UnexpectedException.
 */
package com.briberia.icontrol.routers.configurator.service;

/**
 * The class has no instance fields of its own, so every instance shares the static Method handles
 * and differs only in the RemoteRef given to its constructor; callers can hold it as any of the
 * listed interfaces.
 */
public final class ConfigService_Stub extends java.rmi.server.RemoteStub implements com.briberia.icontrol.routers.configurator.proxy.ConfigProxy_RI, com.briberia.icontrol.service.MirandaAdminService_RI, com.briberia.icontrol.service.MirandaProxyListener_RI, java.rmi.Remote
{

    /**
     * Fixes the serialization version of the stub, which is Serializable through RemoteStub. A
     * stub written with one value cannot be read where the class has a different value;
     * deserialization then fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Reflective handles for the remote operations, one per method, set only by the static
     * initializer and read by the matching method below. The suffix numbers 0 to 21 follow the
     * alphabetical order of the method names.
     */
    private static java.lang.reflect.Method $method_addLookupAttributes_0;

    private static java.lang.reflect.Method $method_addLookupGroups_1;

    private static java.lang.reflect.Method $method_addLookupLocators_2;

    private static java.lang.reflect.Method $method_addProxyListener_3;

    private static java.lang.reflect.Method $method_disableEventNotification_4;

    private static java.lang.reflect.Method $method_enableEventNotification_5;

    /**
     * Like getLookupAttributes, getLookupGroups, getLookupLocators and getProxy, this operation
     * takes no parameters, so its invoker passes null instead of an argument array.
     */
    private static java.lang.reflect.Method $method_getAdmin_6;

    /**
     * One of the three operations resolved on ConfigProxy_RI; the other two are
     * getRouterImportPreview and setRouterManagerData.
     */
    private static java.lang.reflect.Method $method_getImportOfRouterConfigData_7;

    private static java.lang.reflect.Method $method_getLookupAttributes_8;

    private static java.lang.reflect.Method $method_getLookupGroups_9;

    private static java.lang.reflect.Method $method_getLookupLocators_10;

    private static java.lang.reflect.Method $method_getProxy_11;

    private static java.lang.reflect.Method $method_getRouterImportPreview_12;

    private static java.lang.reflect.Method $method_modifyLookupAttributes_13;

    private static java.lang.reflect.Method $method_removeLookupGroups_14;

    private static java.lang.reflect.Method $method_removeLookupLocators_15;

    private static java.lang.reflect.Method $method_removeProxyListener_16;

    private static java.lang.reflect.Method $method_resumeNotification_17;

    private static java.lang.reflect.Method $method_setLookupGroups_18;

    private static java.lang.reflect.Method $method_setLookupLocators_19;

    /**
     * The only operation whose parameter is a RouterManagerData, the same type that
     * getImportOfRouterConfigData returns.
     */
    private static java.lang.reflect.Method $method_setRouterManagerData_20;

    private static java.lang.reflect.Method $method_suspendNotification_21;

    /**
     * Class cache fields. Each starts null and is filled on first use by the ternary pattern in
     * the static initializer, so each named type goes through class$ at most once even when many
     * lookups need it.
     */
    static java.lang.Class class$net$jini$admin$JoinAdmin;

    /**
     * Class for Entry[], loaded through its JVM binary name, because Class.forName does not accept
     * the source form of an array type.
     */
    static java.lang.Class array$Lnet$jini$core$entry$Entry;

    static java.lang.Class array$Ljava$lang$String;

    static java.lang.Class array$Lnet$jini$core$discovery$LookupLocator;

    /**
     * The listener interface that declares addProxyListener, removeProxyListener and the four
     * notification methods. It is loaded from the string passed to class$, not from the field's
     * name.
     */
    static java.lang.Class class$com$miranda$icontrol$service$MirandaProxyListener_RI;

    static java.lang.Class class$net$jini$core$event$RemoteEventListener;

    /**
     * Class for int[], named "[I" in binary form; it is used for the second parameter of
     * enableEventNotification and disableEventNotification.
     */
    static java.lang.Class array$I;

    static java.lang.Class class$net$jini$admin$Administrable;

    /**
     * The interface that declares getImportOfRouterConfigData, getRouterImportPreview and
     * setRouterManagerData.
     */
    static java.lang.Class class$com$miranda$icontrol$routers$configurator$proxy$ConfigProxy_RI;

    static java.lang.Class class$java$util$Properties;

    static java.lang.Class class$java$util$Collection;

    static java.lang.Class class$com$miranda$icontrol$generalAVInterfaces$ProxyAccessor;

    static java.lang.Class class$com$miranda$icontrol$routers$configurator$RouterManagerData;

    /**
     * Runs once during class initialization, before any stub method can execute, so the Method
     * fields are non-null whenever ref.invoke reads them.
     */
    static
    {
        // getMethod needs the exact parameter types in order. If a remote signature changes
        // without a matching change here, the lookup throws NoSuchMethodException and the whole
        // class fails to initialize.
        try
        {
            // JoinAdmin supplies eleven of the 22 lookups. Its Class is loaded here on first
            // reference, and the later lookups read it back from the cache field.
            $method_addLookupAttributes_0 = ((class$net$jini$admin$JoinAdmin == null ? class$net$jini$admin$JoinAdmin = class$("net.jini.admin.JoinAdmin") : class$net$jini$admin$JoinAdmin).getMethod("addLookupAttributes", new java.lang.Class[]
            {
                    array$Lnet$jini$core$entry$Entry == null ? array$Lnet$jini$core$entry$Entry = class$("[Lnet.jini.core.entry.Entry;") : array$Lnet$jini$core$entry$Entry
            }));
            $method_addLookupGroups_1 = ((class$net$jini$admin$JoinAdmin == null ? class$net$jini$admin$JoinAdmin = class$("net.jini.admin.JoinAdmin") : class$net$jini$admin$JoinAdmin).getMethod("addLookupGroups", new java.lang.Class[]
            {
                    array$Ljava$lang$String == null ? array$Ljava$lang$String = class$("[Ljava.lang.String;") : array$Ljava$lang$String
            }));
            $method_addLookupLocators_2 = ((class$net$jini$admin$JoinAdmin == null ? class$net$jini$admin$JoinAdmin = class$("net.jini.admin.JoinAdmin") : class$net$jini$admin$JoinAdmin).getMethod("addLookupLocators", new java.lang.Class[]
            {
                    array$Lnet$jini$core$discovery$LookupLocator == null ? array$Lnet$jini$core$discovery$LookupLocator = class$("[Lnet.jini.core.discovery.LookupLocator;") : array$Lnet$jini$core$discovery$LookupLocator
            }));
            // The first reference to the listener interface, which loads it for the five lookups
            // that follow on the same interface.
            $method_addProxyListener_3 = ((class$com$miranda$icontrol$service$MirandaProxyListener_RI
                    == null ? class$com$miranda$icontrol$service$MirandaProxyListener_RI = class$("com.briberia.icontrol.service.MirandaProxyListener_RI") : class$com$miranda$icontrol$service$MirandaProxyListener_RI).getMethod("addProxyListener", new java.lang.Class[]
            {
                    class$net$jini$core$event$RemoteEventListener == null ? class$net$jini$core$event$RemoteEventListener = class$("net.jini.core.event.RemoteEventListener") : class$net$jini$core$event$RemoteEventListener
            }));
            // The parameter list is RemoteEventListener and then int[]. Matching is positional, so
            // listing the types in the other order would fail the lookup.
            $method_disableEventNotification_4 = ((class$com$miranda$icontrol$service$MirandaProxyListener_RI
                    == null ? class$com$miranda$icontrol$service$MirandaProxyListener_RI = class$("com.briberia.icontrol.service.MirandaProxyListener_RI") : class$com$miranda$icontrol$service$MirandaProxyListener_RI).getMethod("disableEventNotification", new java.lang.Class[]
            {
                    class$net$jini$core$event$RemoteEventListener == null ? class$net$jini$core$event$RemoteEventListener = class$("net.jini.core.event.RemoteEventListener") : class$net$jini$core$event$RemoteEventListener,
                    array$I == null ? array$I = class$("[I") : array$I
            }));
            $method_enableEventNotification_5 = ((class$com$miranda$icontrol$service$MirandaProxyListener_RI
                    == null ? class$com$miranda$icontrol$service$MirandaProxyListener_RI = class$("com.briberia.icontrol.service.MirandaProxyListener_RI") : class$com$miranda$icontrol$service$MirandaProxyListener_RI).getMethod("enableEventNotification", new java.lang.Class[]
            {
                    class$net$jini$core$event$RemoteEventListener == null ? class$net$jini$core$event$RemoteEventListener = class$("net.jini.core.event.RemoteEventListener") : class$net$jini$core$event$RemoteEventListener,
                    array$I == null ? array$I = class$("[I") : array$I
            }));
            // An empty Class array matches only a getAdmin that takes no parameters.
            $method_getAdmin_6 = ((class$net$jini$admin$Administrable == null ? class$net$jini$admin$Administrable = class$("net.jini.admin.Administrable") : class$net$jini$admin$Administrable).getMethod("getAdmin", new java.lang.Class[]
            {

            }));
            // Two parameters, Properties and then Collection, matching the two-element argument
            // array that getImportOfRouterConfigData builds.
            $method_getImportOfRouterConfigData_7 = ((class$com$miranda$icontrol$routers$configurator$proxy$ConfigProxy_RI
                    == null ? class$com$miranda$icontrol$routers$configurator$proxy$ConfigProxy_RI = class$("com.briberia.icontrol.routers.configurator.proxy.ConfigProxy_RI") : class$com$miranda$icontrol$routers$configurator$proxy$ConfigProxy_RI).getMethod("getImportOfRouterConfigData", new java.lang.Class[]
            {
                    class$java$util$Properties == null ? class$java$util$Properties = class$("java.util.Properties") : class$java$util$Properties,
                    class$java$util$Collection == null ? class$java$util$Collection = class$("java.util.Collection") : class$java$util$Collection
            }));
            $method_getLookupAttributes_8 = ((class$net$jini$admin$JoinAdmin == null ? class$net$jini$admin$JoinAdmin = class$("net.jini.admin.JoinAdmin") : class$net$jini$admin$JoinAdmin).getMethod("getLookupAttributes", new java.lang.Class[]
            {

            }));
            $method_getLookupGroups_9 = ((class$net$jini$admin$JoinAdmin == null ? class$net$jini$admin$JoinAdmin = class$("net.jini.admin.JoinAdmin") : class$net$jini$admin$JoinAdmin).getMethod("getLookupGroups", new java.lang.Class[]
            {

            }));
            $method_getLookupLocators_10 = ((class$net$jini$admin$JoinAdmin == null ? class$net$jini$admin$JoinAdmin = class$("net.jini.admin.JoinAdmin") : class$net$jini$admin$JoinAdmin).getMethod("getLookupLocators", new java.lang.Class[]
            {

            }));
            $method_getProxy_11 = ((class$com$miranda$icontrol$generalAVInterfaces$ProxyAccessor == null ? class$com$miranda$icontrol$generalAVInterfaces$ProxyAccessor = class$("com.briberia.icontrol.generalAVInterfaces.ProxyAccessor") : class$com$miranda$icontrol$generalAVInterfaces$ProxyAccessor).getMethod("getProxy", new java.lang.Class[]
            {

            }));
            $method_getRouterImportPreview_12 = ((class$com$miranda$icontrol$routers$configurator$proxy$ConfigProxy_RI
                    == null ? class$com$miranda$icontrol$routers$configurator$proxy$ConfigProxy_RI = class$("com.briberia.icontrol.routers.configurator.proxy.ConfigProxy_RI") : class$com$miranda$icontrol$routers$configurator$proxy$ConfigProxy_RI).getMethod("getRouterImportPreview", new java.lang.Class[]
            {
                    class$java$util$Properties == null ? class$java$util$Properties = class$("java.util.Properties") : class$java$util$Properties
            }));
            // Both parameters are Entry[], so the same cached array class is read twice.
            $method_modifyLookupAttributes_13 = ((class$net$jini$admin$JoinAdmin == null ? class$net$jini$admin$JoinAdmin = class$("net.jini.admin.JoinAdmin") : class$net$jini$admin$JoinAdmin).getMethod("modifyLookupAttributes", new java.lang.Class[]
            {
                    array$Lnet$jini$core$entry$Entry == null ? array$Lnet$jini$core$entry$Entry = class$("[Lnet.jini.core.entry.Entry;") : array$Lnet$jini$core$entry$Entry,
                    array$Lnet$jini$core$entry$Entry == null ? array$Lnet$jini$core$entry$Entry = class$("[Lnet.jini.core.entry.Entry;") : array$Lnet$jini$core$entry$Entry
            }));
            $method_removeLookupGroups_14 = ((class$net$jini$admin$JoinAdmin == null ? class$net$jini$admin$JoinAdmin = class$("net.jini.admin.JoinAdmin") : class$net$jini$admin$JoinAdmin).getMethod("removeLookupGroups", new java.lang.Class[]
            {
                    array$Ljava$lang$String == null ? array$Ljava$lang$String = class$("[Ljava.lang.String;") : array$Ljava$lang$String
            }));
            $method_removeLookupLocators_15 = ((class$net$jini$admin$JoinAdmin == null ? class$net$jini$admin$JoinAdmin = class$("net.jini.admin.JoinAdmin") : class$net$jini$admin$JoinAdmin).getMethod("removeLookupLocators", new java.lang.Class[]
            {
                    array$Lnet$jini$core$discovery$LookupLocator == null ? array$Lnet$jini$core$discovery$LookupLocator = class$("[Lnet.jini.core.discovery.LookupLocator;") : array$Lnet$jini$core$discovery$LookupLocator
            }));
            $method_removeProxyListener_16 = ((class$com$miranda$icontrol$service$MirandaProxyListener_RI
                    == null ? class$com$miranda$icontrol$service$MirandaProxyListener_RI = class$("com.briberia.icontrol.service.MirandaProxyListener_RI") : class$com$miranda$icontrol$service$MirandaProxyListener_RI).getMethod("removeProxyListener", new java.lang.Class[]
            {
                    class$net$jini$core$event$RemoteEventListener == null ? class$net$jini$core$event$RemoteEventListener = class$("net.jini.core.event.RemoteEventListener") : class$net$jini$core$event$RemoteEventListener
            }));
            $method_resumeNotification_17 = ((class$com$miranda$icontrol$service$MirandaProxyListener_RI
                    == null ? class$com$miranda$icontrol$service$MirandaProxyListener_RI = class$("com.briberia.icontrol.service.MirandaProxyListener_RI") : class$com$miranda$icontrol$service$MirandaProxyListener_RI).getMethod("resumeNotification", new java.lang.Class[]
            {
                    class$net$jini$core$event$RemoteEventListener == null ? class$net$jini$core$event$RemoteEventListener = class$("net.jini.core.event.RemoteEventListener") : class$net$jini$core$event$RemoteEventListener
            }));
            $method_setLookupGroups_18 = ((class$net$jini$admin$JoinAdmin == null ? class$net$jini$admin$JoinAdmin = class$("net.jini.admin.JoinAdmin") : class$net$jini$admin$JoinAdmin).getMethod("setLookupGroups", new java.lang.Class[]
            {
                    array$Ljava$lang$String == null ? array$Ljava$lang$String = class$("[Ljava.lang.String;") : array$Ljava$lang$String
            }));
            $method_setLookupLocators_19 = ((class$net$jini$admin$JoinAdmin == null ? class$net$jini$admin$JoinAdmin = class$("net.jini.admin.JoinAdmin") : class$net$jini$admin$JoinAdmin).getMethod("setLookupLocators", new java.lang.Class[]
            {
                    array$Lnet$jini$core$discovery$LookupLocator == null ? array$Lnet$jini$core$discovery$LookupLocator = class$("[Lnet.jini.core.discovery.LookupLocator;") : array$Lnet$jini$core$discovery$LookupLocator
            }));
            // The RouterManagerData class is loaded only here, because no other lookup uses it.
            $method_setRouterManagerData_20 = ((class$com$miranda$icontrol$routers$configurator$proxy$ConfigProxy_RI
                    == null ? class$com$miranda$icontrol$routers$configurator$proxy$ConfigProxy_RI = class$("com.briberia.icontrol.routers.configurator.proxy.ConfigProxy_RI") : class$com$miranda$icontrol$routers$configurator$proxy$ConfigProxy_RI).getMethod("setRouterManagerData", new java.lang.Class[]
            {
                    class$com$miranda$icontrol$routers$configurator$RouterManagerData == null ? class$com$miranda$icontrol$routers$configurator$RouterManagerData = class$("com.briberia.icontrol.routers.configurator.RouterManagerData") : class$com$miranda$icontrol$routers$configurator$RouterManagerData
            }));
            $method_suspendNotification_21 = ((class$com$miranda$icontrol$service$MirandaProxyListener_RI
                    == null ? class$com$miranda$icontrol$service$MirandaProxyListener_RI = class$("com.briberia.icontrol.service.MirandaProxyListener_RI") : class$com$miranda$icontrol$service$MirandaProxyListener_RI).getMethod("suspendNotification", new java.lang.Class[]
            {
                    class$net$jini$core$event$RemoteEventListener == null ? class$net$jini$core$event$RemoteEventListener = class$("net.jini.core.event.RemoteEventListener") : class$net$jini$core$event$RemoteEventListener
            }));
        }

        catch (java.lang.NoSuchMethodException e)
        {
            // Turns the checked lookup failure into an Error, and any later use of the class then
            // fails with NoClassDefFoundError. A class that cannot be found does not reach this
            // catch: it surfaces from class$ as NoClassDefFoundError, which is an Error and
            // propagates unwrapped.
            throw new java.lang.NoSuchMethodError(
                "stub class initialization failed");
        }

    }

    // constructors
    public ConfigService_Stub(java.rmi.server.RemoteRef ref)
    {
        // Passes the reference to RemoteStub, which keeps it in the inherited ref field that every
        // method below calls; the stub has no other link to the server.
        super(ref);
    }

    // methods from remote interfaces
    // implementation of addLookupAttributes(Entry[])
    public void addLookupAttributes(net.jini.core.entry.Entry[] $param_arrayOf_Entry_1)
    throws java.rmi.RemoteException
    {
        // Every remote method follows this shape: build the argument array, call ref.invoke, then
        // sort the exceptions. The order of the catches matters because RuntimeException and
        // RemoteException are both subclasses of Exception. Without the first two catches,
        // unchecked failures and communication errors would reach the caller wrapped in
        // UnexpectedException instead of unchanged.
        try
        {
            // The Entry array travels as one element of the argument array, not spread out, so a
            // null array is sent as a single null argument. The long value is the operation hash
            // that RemoteRef.invoke uses to name the method to the server, and it has to stay in
            // step with the remote method's signature.
            ref.invoke(this, $method_addLookupAttributes_0,
                new java.lang.Object[]
                {
                    $param_arrayOf_Entry_1
                }, 495230068873959748L);
        }

        catch (java.lang.RuntimeException e)
        {
            // Unchecked exceptions go to the caller as they are, including those raised by the
            // server method and sent back through invoke.
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            // RemoteException is the only checked exception the method declares, so it passes
            // through. It also reports failures to reach or talk to the server.
            throw e;
        }

        catch (java.lang.Exception e)
        {
            // Any other checked exception is wrapped with its cause kept, because the signature
            // cannot declare it. For example, a java.io.IOException that is not a RemoteException
            // arrives here, since the RemoteException catch above only takes that subclass.
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of addLookupGroups(String[])
    public void addLookupGroups(java.lang.String[] $param_arrayOf_String_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // The group names go as a single String[] element. An empty array is still sent as one
            // argument, not as no arguments.
            ref.invoke(this, $method_addLookupGroups_1,
                new java.lang.Object[]
                {
                    $param_arrayOf_String_1
                }, -8033838016655335476L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of addLookupLocators(LookupLocator[])
    public void addLookupLocators(net.jini.core.discovery.LookupLocator[] $param_arrayOf_LookupLocator_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // Same shape as addLookupGroups, but with a LookupLocator array and its own Method and
            // hash.
            ref.invoke(this, $method_addLookupLocators_2,
                new java.lang.Object[]
                {
                    $param_arrayOf_LookupLocator_1
                }, 5285081001827630511L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of addProxyListener(RemoteEventListener)
    public void addProxyListener(net.jini.core.event.RemoteEventListener $param_RemoteEventListener_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // The listener object is the only argument. The RemoteRef marshals it, so what the
            // server receives depends on how that listener is set up for RMI, not on this stub.
            ref.invoke(this, $method_addProxyListener_3,
                new java.lang.Object[]
                {
                    $param_RemoteEventListener_1
                }, -6697424231161703207L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of disableEventNotification(RemoteEventListener, int[])
    public void disableEventNotification(net.jini.core.event.RemoteEventListener $param_RemoteEventListener_1,
        int[] $param_arrayOf_int_2)
    throws java.rmi.RemoteException
    {
        try
        {
            // Two arguments, placed in the order of the Method's parameters: the listener first,
            // then the int array.
            ref.invoke(this, $method_disableEventNotification_4,
                new java.lang.Object[]
                {
                    $param_RemoteEventListener_1, $param_arrayOf_int_2
                }, -62104873810873314L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of enableEventNotification(RemoteEventListener, int[])
    public void enableEventNotification(net.jini.core.event.RemoteEventListener $param_RemoteEventListener_1,
        int[] $param_arrayOf_int_2)
    throws java.rmi.RemoteException
    {
        try
        {
            // Differs from disableEventNotification only in the Method handle and the hash. Mixing
            // up either one would route the call to the other operation or fail it.
            ref.invoke(this, $method_enableEventNotification_5,
                new java.lang.Object[]
                {
                    $param_RemoteEventListener_1, $param_arrayOf_int_2
                }, -731258654439306919L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of getAdmin()
    public java.lang.Object getAdmin()
    throws java.rmi.RemoteException
    {
        try
        {
            // getAdmin has no parameters, so null stands in for the argument array.
            java.lang.Object $result = ref.invoke(this, $method_getAdmin_6,
                null, -3932229466367774995L);
            // The result is returned as a plain Object with no cast, so its concrete type is left
            // to the caller.
            return $result;
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of getImportOfRouterConfigData(Properties, Collection)
    public com.briberia.icontrol.routers.configurator.RouterManagerData getImportOfRouterConfigData(java.util.Properties $param_Properties_1,
        java.util.Collection $param_Collection_2)
    throws java.rmi.RemoteException
    {
        try
        {
            // Example: with a Properties p and a Collection c, the array {p, c} is sent, and
            // whatever the server returns comes back here as an Object.
            java.lang.Object $result = ref.invoke(this,
                    $method_getImportOfRouterConfigData_7,
                    new java.lang.Object[]
                    {
                        $param_Properties_1, $param_Collection_2
                    }, 8083596533796406500L);
            // If the server returns some other type, the cast throws ClassCastException, a
            // RuntimeException that the first catch rethrows unchanged. A null result passes the
            // cast and is returned as null.
            return ((com.briberia.icontrol.routers.configurator.RouterManagerData) $result);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of getLookupAttributes()
    public net.jini.core.entry.Entry[] getLookupAttributes()
    throws java.rmi.RemoteException
    {
        try
        {
            // No parameters, so the argument array is null.
            java.lang.Object $result = ref.invoke(this,
                    $method_getLookupAttributes_8, null, -3066153955492126058L);
            // Cast to Entry[]; an array of any other component type would fail the cast with
            // ClassCastException.
            return ((net.jini.core.entry.Entry[]) $result);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of getLookupGroups()
    public java.lang.String[] getLookupGroups()
    throws java.rmi.RemoteException
    {
        try
        {
            java.lang.Object $result = ref.invoke(this,
                    $method_getLookupGroups_9, null, 251476207564230156L);
            // Cast to String[]; a null result from the server passes through as null.
            return ((java.lang.String[]) $result);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of getLookupLocators()
    public net.jini.core.discovery.LookupLocator[] getLookupLocators()
    throws java.rmi.RemoteException
    {
        try
        {
            java.lang.Object $result = ref.invoke(this,
                    $method_getLookupLocators_10, null, -34252160162550728L);
            // Cast to LookupLocator[]; the array received is the one the RemoteRef returns after
            // unmarshalling.
            return ((net.jini.core.discovery.LookupLocator[]) $result);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of getProxy()
    public java.lang.Object getProxy()
    throws java.rmi.RemoteException
    {
        try
        {
            // Like getAdmin, this sends no arguments and keeps the result as Object.
            java.lang.Object $result = ref.invoke(this, $method_getProxy_11,
                    null, 539502026104315559L);
            return $result;
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of getRouterImportPreview(Properties)
    public java.util.Collection getRouterImportPreview(java.util.Properties $param_Properties_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // The single Properties argument is wrapped in a one-element array, in the same form
            // as the first argument of getImportOfRouterConfigData.
            java.lang.Object $result = ref.invoke(this,
                    $method_getRouterImportPreview_12,
                    new java.lang.Object[]
                    {
                        $param_Properties_1
                    }, -8065389646643888158L);
            // Only the Collection interface is checked by the cast; the element types inside it
            // are not checked here.
            return ((java.util.Collection) $result);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of modifyLookupAttributes(Entry[], Entry[])
    public void modifyLookupAttributes(net.jini.core.entry.Entry[] $param_arrayOf_Entry_1,
        net.jini.core.entry.Entry[] $param_arrayOf_Entry_2)
    throws java.rmi.RemoteException
    {
        try
        {
            // The two Entry arrays are sent in parameter order, and both go into the same argument
            // array for one remote call.
            ref.invoke(this, $method_modifyLookupAttributes_13,
                new java.lang.Object[]
                {
                    $param_arrayOf_Entry_1, $param_arrayOf_Entry_2
                }, 2468085044107373363L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of removeLookupGroups(String[])
    public void removeLookupGroups(java.lang.String[] $param_arrayOf_String_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // Same argument form as addLookupGroups and setLookupGroups; only the Method and hash
            // choose which operation the server runs.
            ref.invoke(this, $method_removeLookupGroups_14,
                new java.lang.Object[]
                {
                    $param_arrayOf_String_1
                }, 838483172169936249L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of removeLookupLocators(LookupLocator[])
    public void removeLookupLocators(net.jini.core.discovery.LookupLocator[] $param_arrayOf_LookupLocator_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // The locator array is sent whole as the single argument.
            ref.invoke(this, $method_removeLookupLocators_15,
                new java.lang.Object[]
                {
                    $param_arrayOf_LookupLocator_1
                }, -4444041175166262018L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of removeProxyListener(RemoteEventListener)
    public void removeProxyListener(net.jini.core.event.RemoteEventListener $param_RemoteEventListener_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // The listener passed here goes through the same marshalling as in addProxyListener,
            // under a different hash.
            ref.invoke(this, $method_removeProxyListener_16,
                new java.lang.Object[]
                {
                    $param_RemoteEventListener_1
                }, -878764740807447103L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of resumeNotification(RemoteEventListener)
    public void resumeNotification(net.jini.core.event.RemoteEventListener $param_RemoteEventListener_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // One-listener call like suspendNotification, told apart from it only by the Method
            // handle and hash.
            ref.invoke(this, $method_resumeNotification_17,
                new java.lang.Object[]
                {
                    $param_RemoteEventListener_1
                }, 5792023776227414991L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of setLookupGroups(String[])
    public void setLookupGroups(java.lang.String[] $param_arrayOf_String_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // The group array is sent as one argument, as in addLookupGroups and
            // removeLookupGroups.
            ref.invoke(this, $method_setLookupGroups_18,
                new java.lang.Object[]
                {
                    $param_arrayOf_String_1
                }, 4773486190817653271L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of setLookupLocators(LookupLocator[])
    public void setLookupLocators(net.jini.core.discovery.LookupLocator[] $param_arrayOf_LookupLocator_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // The locator array is sent whole, with a Method handle resolved on JoinAdmin.
            ref.invoke(this, $method_setLookupLocators_19,
                new java.lang.Object[]
                {
                    $param_arrayOf_LookupLocator_1
                }, -435475758538673208L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of setRouterManagerData(RouterManagerData)
    public void setRouterManagerData(com.briberia.icontrol.routers.configurator.RouterManagerData $param_RouterManagerData_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // The RouterManagerData argument is marshalled by the RemoteRef, so it must be
            // serializable for the call to go out; a failure to marshal it is reported as a
            // RemoteException.
            ref.invoke(this, $method_setRouterManagerData_20,
                new java.lang.Object[]
                {
                    $param_RouterManagerData_1
                }, 7040598905982263646L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // implementation of suspendNotification(RemoteEventListener)
    public void suspendNotification(net.jini.core.event.RemoteEventListener $param_RemoteEventListener_1)
    throws java.rmi.RemoteException
    {
        try
        {
            // Final listener operation; it uses the same argument and exception handling as
            // resumeNotification.
            ref.invoke(this, $method_suspendNotification_21,
                new java.lang.Object[]
                {
                    $param_RemoteEventListener_1
                }, -3257894904391729057L);
        }

        catch (java.lang.RuntimeException e)
        {
            throw e;
        }

        catch (java.rmi.RemoteException e)
        {
            throw e;
        }

        catch (java.lang.Exception e)
        {
            // Same wrapping as in the other methods; the message text is the same for every
            // operation, so the wrapped cause is what identifies the original failure.
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }

    }

    // class methods
    static java.lang.Class class$(java.lang.String s)
    {
        // Called from the static initializer's cache pattern to load a type from its name.
        try
        {
            // Class.forName loads and initializes the named class through the caller's class
            // loader, and it also accepts binary array names such as "[I".
            return java.lang.Class.forName(s);
        }

        catch (java.lang.ClassNotFoundException e)
        {
            // Keeps the message of ClassNotFoundException but turns it into an Error. The static
            // initializer, which catches only NoSuchMethodException, therefore lets it propagate
            // and class initialization fails.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }

    }
}
