/*
 * Client-side Java RMI stub that forwards router, Jini join-admin and proxy-listener operations to
 * one remote object through the RemoteRef given to its constructor. When the class loads, its
 * static block looks up one reflective Method per remote operation on the interface that declares
 * it, and caches the needed Class objects in static fields through class$. Each public method
 * packs its arguments into an Object array, boxing primitives, then calls ref.invoke with the
 * cached Method and a fixed long operation hash, and casts or unboxes any result. Runtime and
 * remote exceptions pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException. The stub keeps no per-call state, so its methods need no particular call
 * order.
 */
package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.RouterView;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.proxy.RouterProxy_RI;
import com.briberia.icontrol.service.MirandaAdminService_RI;
import com.briberia.icontrol.service.MirandaProxyListener_RI;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Calendar;
import java.util.Collection;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.event.RemoteEventListener;

/**
 * Declared final, so subclasses cannot change the per-operation wiring. It implements the three
 * remote interfaces plus Remote, so a client can hold one instance under any of those types.
 * Through RemoteStub it is also Serializable, which lets it travel to other JVMs as a reference to
 * the same remote object.
 */
public final class RouterServiceImpl_Stub extends RemoteStub implements RouterProxy_RI, MirandaAdminService_RI, MirandaProxyListener_RI, Remote {
    /**
     * Stubs are serialized whenever they are passed or registered remotely, so the sending and
     * receiving sides must agree on this value. Changing it makes stubs written under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    /**
     * One cached Method per remote operation, assigned once in the static block and never
     * reassigned in the code shown here. Each public method hands its own field to ref.invoke.
     * Overloads that share a remote name get separate fields, because getMethod selects by exact
     * parameter types.
     */
    private static Method methodAddDestGroup;
    private static Method methodAddLookupAttributes;
    private static Method methodAddLookupGroups;
    private static Method methodAddLookupLocators;
    private static Method methodAddMonitor;
    private static Method methodAddProxyListener;
    private static Method methodAddRouterView;
    private static Method methodAddSalvo;
    private static Method methodAddSrcGroup;
    private static Method methodDisableEventNotification;
    private static Method methodEnableEventNotification;
    private static Method methodGetAdmin;
    private static Method methodGetLookupAttributes;
    private static Method methodGetLookupGroups;
    private static Method methodGetLookupLocators;
    private static Method methodGetProxy;
    private static Method methodIsAutoUpdateLabels;
    /**
     * The Int variant matches lockCrosspoints(int, int[], String, Calendar). The Arrays variant
     * below takes int[] as its first parameter and otherwise has the same parameter types.
     */
    private static Method methodLockCrosspointsInt;
    private static Method methodLockCrosspointsArrays;
    private static Method methodModifyLookupAttributes;
    private static Method methodRemoveDestGroup;
    private static Method methodRemoveExclusion;
    private static Method methodRemoveLookupGroups;
    private static Method methodRemoveLookupLocators;
    private static Method methodRemoveMonitor;
    private static Method methodRemoveProxyListener;
    private static Method methodRemoveRouterView;
    private static Method methodRemoveSalvo;
    private static Method methodRemoveSrcGroup;
    private static Method methodResumeNotification;
    private static Method methodSetAutoUpdateLabels;
    /**
     * The six setCrosspoints overloads follow one naming pattern. IntIntArray is (int, int,
     * int[]), IntArrays is (int, int[], int[]) and Collection is (Collection). Each name ending in
     * Label is the same overload with a String and a Calendar appended.
     */
    private static Method methodSetCrosspointsIntIntArray;
    private static Method methodSetCrosspointsIntIntArrayLabel;
    private static Method methodSetCrosspointsIntArrays;
    private static Method methodSetCrosspointsIntArraysLabel;
    private static Method methodSetCrosspointsCollection;
    private static Method methodSetCrosspointsCollectionLabel;
    private static Method methodSetDestLabel;
    private static Method methodSetDestLabels;
    private static Method methodSetExclusion;
    private static Method methodSetLevelEnabled;
    private static Method methodSetLevelLabel;
    private static Method methodSetLookupGroups;
    private static Method methodSetLookupLocators;
    private static Method methodSetMonitorCurrentDest;
    private static Method methodSetMonitorSource;
    private static Method methodSetMonitorState;
    private static Method methodSetRouterId;
    private static Method methodSetRouterName;
    private static Method methodSetSourceLabel;
    private static Method methodSetSourceLabels;
    private static Method methodSuspendNotification;
    private static Method methodTakeSalvo;
    private static Method methodUnlockCrosspointsInt;
    private static Method methodUnlockCrosspointsArrays;
    /**
     * Lazily filled Class cache, null until a lookup first needs that type. These fields are
     * package-private and not final, so the null check in each lookup expression decides whether
     * class$ is called. All of them are filled during class initialization, because every lookup
     * sits in the static block.
     */
    static Class stringClass;
    static Class destGroupClass;
    static Class routerProxyClass;
    /**
     * Array types are loaded by their JVM binary names, such as "[Lnet.jini.core.entry.Entry;" for
     * Entry[], because Class.forName accepts that descriptor form for array classes.
     */
    static Class entryArrayClass;
    static Class joinAdminClass;
    static Class stringArrayClass;
    static Class lookupLocatorArrayClass;
    static Class monitoringOutputClass;
    static Class remoteEventListenerClass;
    static Class mirandaProxyListenerClass;
    static Class routerViewClass;
    static Class salvoClass;
    static Class srcGroupClass;
    /**
     * "[I" is the binary name for int[], which Class.forName resolves to the primitive int array
     * class.
     */
    static Class intArrayClass;
    static Class administrableClass;
    static Class proxyAccessorClass;
    static Class calendarClass;
    static Class collectionClass;

    static {
        // Every Method must resolve before any stub call can work. A single missing or renamed
        // method aborts class initialization and leaves the whole class unusable, not just the one
        // operation.
        try {
            // Each class argument uses the pattern of checking the cache, calling class$ if it is
            // null, then storing and reusing the result. On this first line both routerProxyClass
            // and stringClass are null, so both are loaded; later lines find them already set and
            // skip Class.forName.
            methodAddDestGroup = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("addDestGroup", new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, destGroupClass == null ? (destGroupClass = class$("com.briberia.icontrol.routers.common.DestGroup")) : destGroupClass});
            // The lookup-attribute, group and locator operations come from
            // net.jini.admin.JoinAdmin, not from the interfaces listed on the class. The Jini
            // admin classes must therefore be on the classpath when the stub loads, or class$
            // throws NoClassDefFoundError here.
            methodAddLookupAttributes = (joinAdminClass == null ? (joinAdminClass = class$("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupAttributes", new Class[]{entryArrayClass == null ? (entryArrayClass = class$("[Lnet.jini.core.entry.Entry;")) : entryArrayClass});
            methodAddLookupGroups = (joinAdminClass == null ? (joinAdminClass = class$("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupGroups", new Class[]{stringArrayClass == null ? (stringArrayClass = class$("[Ljava.lang.String;")) : stringArrayClass});
            methodAddLookupLocators = (joinAdminClass == null ? (joinAdminClass = class$("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("addLookupLocators", new Class[]{lookupLocatorArrayClass == null ? (lookupLocatorArrayClass = class$("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass});
            methodAddMonitor = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("addMonitor", new Class[]{monitoringOutputClass == null ? (monitoringOutputClass = class$("com.briberia.icontrol.routers.common.MonitoringOutput")) : monitoringOutputClass});
            // The proxy-listener operations are looked up on MirandaProxyListener_RI, each taking
            // a RemoteEventListener as its first parameter.
            methodAddProxyListener = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = class$("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("addProxyListener", new Class[]{remoteEventListenerClass == null ? (remoteEventListenerClass = class$("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass});
            methodAddRouterView = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("addRouterView", new Class[]{routerViewClass == null ? (routerViewClass = class$("com.briberia.icontrol.routers.common.RouterView")) : routerViewClass});
            methodAddSalvo = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("addSalvo", new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, salvoClass == null ? (salvoClass = class$("com.briberia.icontrol.routers.common.Salvo")) : salvoClass});
            methodAddSrcGroup = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("addSrcGroup", new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, srcGroupClass == null ? (srcGroupClass = class$("com.briberia.icontrol.routers.common.SrcGroup")) : srcGroupClass});
            // The disable and enable lookups differ only in method name. Both take a listener
            // followed by an int[] whose Class comes from the shared intArrayClass cache.
            methodDisableEventNotification = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = class$("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("disableEventNotification", new Class[]{remoteEventListenerClass == null ? (remoteEventListenerClass = class$("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass});
            methodEnableEventNotification = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = class$("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("enableEventNotification", new Class[]{remoteEventListenerClass == null ? (remoteEventListenerClass = class$("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass});
            // An empty Class array selects the no-argument overload of getAdmin, declared on
            // net.jini.admin.Administrable.
            methodGetAdmin = (administrableClass == null ? (administrableClass = class$("net.jini.admin.Administrable")) : administrableClass).getMethod("getAdmin", new Class[0]);
            methodGetLookupAttributes = (joinAdminClass == null ? (joinAdminClass = class$("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupAttributes", new Class[0]);
            methodGetLookupGroups = (joinAdminClass == null ? (joinAdminClass = class$("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupGroups", new Class[0]);
            methodGetLookupLocators = (joinAdminClass == null ? (joinAdminClass = class$("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("getLookupLocators", new Class[0]);
            // getProxy is resolved on ProxyAccessor from the generalAVInterfaces package, another
            // interface that is not named directly on the class declaration.
            methodGetProxy = (proxyAccessorClass == null ? (proxyAccessorClass = class$("com.briberia.icontrol.generalAVInterfaces.ProxyAccessor")) : proxyAccessorClass).getMethod("getProxy", new Class[0]);
            methodIsAutoUpdateLabels = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("isAutoUpdateLabels", new Class[0]);
            // Integer.TYPE is the Class for primitive int. getMethod matches parameter types
            // exactly, so Integer.class would not find a method declared with an int parameter.
            methodLockCrosspointsInt = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("lockCrosspoints", new Class[]{Integer.TYPE, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, calendarClass == null ? (calendarClass = class$("java.util.Calendar")) : calendarClass});
            // The same int[] Class appears twice, once for the source and once for the destination
            // ids. The second reference finds the cache already filled by the first.
            methodLockCrosspointsArrays = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("lockCrosspoints", new Class[]{intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, calendarClass == null ? (calendarClass = class$("java.util.Calendar")) : calendarClass});
            // modifyLookupAttributes takes two Entry[] parameters, so the cached array class is
            // used for both positions.
            methodModifyLookupAttributes = (joinAdminClass == null ? (joinAdminClass = class$("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("modifyLookupAttributes", new Class[]{entryArrayClass == null ? (entryArrayClass = class$("[Lnet.jini.core.entry.Entry;")) : entryArrayClass, entryArrayClass == null ? (entryArrayClass = class$("[Lnet.jini.core.entry.Entry;")) : entryArrayClass});
            methodRemoveDestGroup = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("removeDestGroup", new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
            // removeExclusion is matched on two primitive int parameters.
            methodRemoveExclusion = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("removeExclusion", new Class[]{Integer.TYPE, Integer.TYPE});
            methodRemoveLookupGroups = (joinAdminClass == null ? (joinAdminClass = class$("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("removeLookupGroups", new Class[]{stringArrayClass == null ? (stringArrayClass = class$("[Ljava.lang.String;")) : stringArrayClass});
            methodRemoveLookupLocators = (joinAdminClass == null ? (joinAdminClass = class$("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("removeLookupLocators", new Class[]{lookupLocatorArrayClass == null ? (lookupLocatorArrayClass = class$("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass});
            methodRemoveMonitor = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("removeMonitor", new Class[]{monitoringOutputClass == null ? (monitoringOutputClass = class$("com.briberia.icontrol.routers.common.MonitoringOutput")) : monitoringOutputClass});
            methodRemoveProxyListener = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = class$("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("removeProxyListener", new Class[]{remoteEventListenerClass == null ? (remoteEventListenerClass = class$("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass});
            methodRemoveRouterView = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("removeRouterView", new Class[]{routerViewClass == null ? (routerViewClass = class$("com.briberia.icontrol.routers.common.RouterView")) : routerViewClass});
            methodRemoveSalvo = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("removeSalvo", new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
            methodRemoveSrcGroup = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("removeSrcGroup", new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
            methodResumeNotification = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = class$("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("resumeNotification", new Class[]{remoteEventListenerClass == null ? (remoteEventListenerClass = class$("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass});
            // Boolean.TYPE selects the primitive boolean parameter of setAutoUpdateLabels.
            methodSetAutoUpdateLabels = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setAutoUpdateLabels", new Class[]{Boolean.TYPE});
            // The first of six setCrosspoints lookups, here (int, int, int[]). Each of the six
            // must name its exact parameter list, or getMethod would return a different overload
            // or throw.
            methodSetCrosspointsIntIntArray = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setCrosspoints", new Class[]{Integer.TYPE, Integer.TYPE, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass});
            // Same as the previous lookup, with String and Calendar appended.
            methodSetCrosspointsIntIntArrayLabel = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setCrosspoints", new Class[]{Integer.TYPE, Integer.TYPE, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, calendarClass == null ? (calendarClass = class$("java.util.Calendar")) : calendarClass});
            // The (int, int[], int[]) form: one leading int followed by two int arrays.
            methodSetCrosspointsIntArrays = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setCrosspoints", new Class[]{Integer.TYPE, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass});
            // The (int, int[], int[]) form with String and Calendar appended.
            methodSetCrosspointsIntArraysLabel = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setCrosspoints", new Class[]{Integer.TYPE, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, calendarClass == null ? (calendarClass = class$("java.util.Calendar")) : calendarClass});
            // The raw Collection form, matched on java.util.Collection itself and not on any
            // concrete collection class.
            methodSetCrosspointsCollection = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setCrosspoints", new Class[]{collectionClass == null ? (collectionClass = class$("java.util.Collection")) : collectionClass});
            // The Collection form with String and Calendar appended.
            methodSetCrosspointsCollectionLabel = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setCrosspoints", new Class[]{collectionClass == null ? (collectionClass = class$("java.util.Collection")) : collectionClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, calendarClass == null ? (calendarClass = class$("java.util.Calendar")) : calendarClass});
            methodSetDestLabel = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setDestLabel", new Class[]{Integer.TYPE, Integer.TYPE, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
            methodSetDestLabels = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setDestLabels", new Class[]{Integer.TYPE, stringArrayClass == null ? (stringArrayClass = class$("[Ljava.lang.String;")) : stringArrayClass});
            methodSetExclusion = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setExclusion", new Class[]{Integer.TYPE, Integer.TYPE, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
            methodSetLevelEnabled = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setLevelEnabled", new Class[]{Integer.TYPE, Boolean.TYPE});
            methodSetLevelLabel = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setLevelLabel", new Class[]{Integer.TYPE, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
            methodSetLookupGroups = (joinAdminClass == null ? (joinAdminClass = class$("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("setLookupGroups", new Class[]{stringArrayClass == null ? (stringArrayClass = class$("[Ljava.lang.String;")) : stringArrayClass});
            methodSetLookupLocators = (joinAdminClass == null ? (joinAdminClass = class$("net.jini.admin.JoinAdmin")) : joinAdminClass).getMethod("setLookupLocators", new Class[]{lookupLocatorArrayClass == null ? (lookupLocatorArrayClass = class$("[Lnet.jini.core.discovery.LookupLocator;")) : lookupLocatorArrayClass});
            // The three monitor operations all begin with a MonitoringOutput parameter.
            // setMonitorState's last parameter is boolean rather than int.
            methodSetMonitorCurrentDest = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setMonitorCurrentDest", new Class[]{monitoringOutputClass == null ? (monitoringOutputClass = class$("com.briberia.icontrol.routers.common.MonitoringOutput")) : monitoringOutputClass, Integer.TYPE, Integer.TYPE});
            methodSetMonitorSource = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setMonitorSource", new Class[]{monitoringOutputClass == null ? (monitoringOutputClass = class$("com.briberia.icontrol.routers.common.MonitoringOutput")) : monitoringOutputClass, Integer.TYPE, Integer.TYPE});
            methodSetMonitorState = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setMonitorState", new Class[]{monitoringOutputClass == null ? (monitoringOutputClass = class$("com.briberia.icontrol.routers.common.MonitoringOutput")) : monitoringOutputClass, Integer.TYPE, Boolean.TYPE});
            methodSetRouterId = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setRouterId", new Class[]{Integer.TYPE});
            methodSetRouterName = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setRouterName", new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
            methodSetSourceLabel = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setSourceLabel", new Class[]{Integer.TYPE, Integer.TYPE, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
            methodSetSourceLabels = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("setSourceLabels", new Class[]{Integer.TYPE, stringArrayClass == null ? (stringArrayClass = class$("[Ljava.lang.String;")) : stringArrayClass});
            methodSuspendNotification = (mirandaProxyListenerClass == null ? (mirandaProxyListenerClass = class$("com.briberia.icontrol.service.MirandaProxyListener_RI")) : mirandaProxyListenerClass).getMethod("suspendNotification", new Class[]{remoteEventListenerClass == null ? (remoteEventListenerClass = class$("net.jini.core.event.RemoteEventListener")) : remoteEventListenerClass});
            // takeSalvo's parameter order is String, String, boolean, Calendar, and the arguments
            // array built in takeSalvo follows the same order.
            methodTakeSalvo = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("takeSalvo", new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, Boolean.TYPE, calendarClass == null ? (calendarClass = class$("java.util.Calendar")) : calendarClass});
            // unlockCrosspoints mirrors lockCrosspoints without the String and Calendar
            // parameters: one overload takes an int source, the other an int[].
            methodUnlockCrosspointsInt = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("unlockCrosspoints", new Class[]{Integer.TYPE, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass});
            methodUnlockCrosspointsArrays = (routerProxyClass == null ? (routerProxyClass = class$("com.briberia.icontrol.routers.common.proxy.RouterProxy_RI")) : routerProxyClass).getMethod("unlockCrosspoints", new Class[]{intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass, intArrayClass == null ? (intArrayClass = class$("[I")) : intArrayClass});
        } catch (NoSuchMethodException e) {
            // NoSuchMethodError is an Error, so it leaves the static initializer as is, without an
            // ExceptionInInitializerError wrapper. The class is then marked erroneous, and later
            // attempts to use it fail with NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * RemoteStub keeps the reference in its protected field ref, which every method below calls.
     * With a null reference, the first call fails with NullPointerException, which the
     * RuntimeException branch rethrows.
     */
    public RouterServiceImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * The argument order in the Object array must match the parameter order of the cached Method:
     * name first, then group.
     */
    public void addDestGroup(String name, DestGroup group) throws RemoteException {
        try {
            // The long value is the operation hash that RemoteRef.invoke sends so the remote side
            // can pick the method; it must match what the server expects for this signature. For a
            // void method, invoke's return value is ignored.
            this.ref.invoke(this, methodAddDestGroup, new Object[]{name, group}, -1800775422699894105L);
        } catch (RuntimeException e) {
            // Runtime exceptions, whether raised locally or unmarshalled from the server, reach
            // the caller unchanged.
            throw e;
        } catch (RemoteException e) {
            // RemoteException is checked but declared by every method here, so it is rethrown
            // unchanged. This catch must come before the Exception catch below, or the compiler
            // rejects the later clause as unreachable.
            throw e;
        } catch (Exception e) {
            // invoke is declared to throw Exception, so any checked exception the method does not
            // declare, such as one from a server signature mismatch, is wrapped and keeps the
            // original as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Entry array is placed as a single element of the arguments array, not spread across it,
     * so the server receives one Entry[] argument. A null array arrives as a null argument.
     */
    public void addLookupAttributes(Entry[] attrSets) throws RemoteException {
        try {
            this.ref.invoke(this, methodAddLookupAttributes, new Object[]{attrSets}, 495230068873959748L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Like the attribute call, the groups array travels as one argument. An empty array and a null
     * array are different values on the remote side.
     */
    public void addLookupGroups(String[] groups) throws RemoteException {
        try {
            this.ref.invoke(this, methodAddLookupGroups, new Object[]{groups}, -8033838016655335476L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Each LookupLocator in the array is marshalled with it, so the locators must be serializable
     * for the call to succeed.
     */
    public void addLookupLocators(LookupLocator[] locators) throws RemoteException {
        try {
            this.ref.invoke(this, methodAddLookupLocators, new Object[]{locators}, 5285081001827630511L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The monitor object is marshalled as the single argument. If it is an exported remote object,
     * RMI sends its stub; otherwise it is serialized by value.
     */
    public void addMonitor(MonitoringOutput monitor) throws RemoteException {
        try {
            this.ref.invoke(this, methodAddMonitor, new Object[]{monitor}, 5718175801177925319L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * An exported RemoteEventListener travels as its own stub, so the server can call it back. A
     * listener that is not exported is serialized, and callbacks would reach only the server's
     * copy.
     */
    public void addProxyListener(RemoteEventListener proxyListener) throws RemoteException {
        try {
            this.ref.invoke(this, methodAddProxyListener, new Object[]{proxyListener}, -6697424231161703207L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Single-argument forward of the RouterView. Any RemoteException from the transport propagates
     * unchanged.
     */
    public void addRouterView(RouterView routerView) throws RemoteException {
        try {
            this.ref.invoke(this, methodAddRouterView, new Object[]{routerView}, -4555792988654357113L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Arguments are sent as group then salvo, matching the addSalvo(String, Salvo) signature
     * resolved in the static block.
     */
    public void addSalvo(String group, Salvo salvo) throws RemoteException {
        try {
            this.ref.invoke(this, methodAddSalvo, new Object[]{group, salvo}, 5390117692295848670L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same pattern as addDestGroup, but sent under the SrcGroup signature and its own operation
     * hash.
     */
    public void addSrcGroup(String name, SrcGroup group) throws RemoteException {
        try {
            this.ref.invoke(this, methodAddSrcGroup, new Object[]{name, group}, -5993389929899392563L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The int[] of event types is sent as is, after the listener. The stub does not check its
     * length or contents; that is left to the remote side.
     */
    public void disableEventNotification(RemoteEventListener listener, int[] eventTypes) throws RemoteException {
        try {
            this.ref.invoke(this, methodDisableEventNotification, new Object[]{listener, eventTypes}, -62104873810873314L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Differs from disableEventNotification only in its cached Method and operation hash. The
     * listener and event types are sent in the same order.
     */
    public void enableEventNotification(RemoteEventListener listener, int[] eventTypes) throws RemoteException {
        try {
            this.ref.invoke(this, methodEnableEventNotification, new Object[]{listener, eventTypes}, -731258654439306919L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * For a no-argument operation the arguments array is passed as null, not as an empty array.
     * The result is returned uncast as Object.
     */
    public Object getAdmin() throws RemoteException {
        try {
            // Any value the server returns, including null, is passed straight back to the caller.
            Object $result = this.ref.invoke(this, methodGetAdmin, null, -3932229466367774995L);
            return $result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Object from invoke is cast to Entry[]. A null result stays null. A result of another
     * type throws ClassCastException, which the RuntimeException branch rethrows.
     */
    public Entry[] getLookupAttributes() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, methodGetLookupAttributes, null, -3066153955492126058L);
            return (Entry[]) $result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same cast pattern as getLookupAttributes, here to String[].
     */
    public String[] getLookupGroups() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, methodGetLookupGroups, null, 251476207564230156L);
            return (String[]) $result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same cast pattern, to LookupLocator[].
     */
    public LookupLocator[] getLookupLocators() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, methodGetLookupLocators, null, -34252160162550728L);
            return (LookupLocator[]) $result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the remote result as a plain Object, without a cast. Callers must cast it to
     * whatever type they expect.
     */
    public Object getProxy() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, methodGetProxy, null, 539502026104315559L);
            return $result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The primitive result comes back boxed as a Boolean and is unboxed here. A null result would
     * throw NullPointerException from booleanValue, which the RuntimeException branch rethrows.
     */
    public boolean isAutoUpdateLabels() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, methodIsAutoUpdateLabels, null, 6363703392501885244L);
            return ((Boolean) $result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The primitive sourceId is boxed for the Object array. For example, sourceId 5 with destIds
     * {1, 2} is sent as {Integer(5), int[]{1, 2}, conId, conTime}.
     */
    public void lockCrosspoints(int sourceId, int[] destIds, String conId, Calendar conTime) throws RemoteException {
        try {
            this.ref.invoke(this, methodLockCrosspointsInt, new Object[]{new Integer(sourceId), destIds, conId, conTime}, -4706666510365904786L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Both id arrays go as separate arguments, and the cached Method with its own hash marks this
     * as the array overload, distinct from the single-source one above.
     */
    public void lockCrosspoints(int[] sourceIds, int[] destIds, String conId, Calendar conTime) throws RemoteException {
        try {
            this.ref.invoke(this, methodLockCrosspointsArrays, new Object[]{sourceIds, destIds, conId, conTime}, 4838254395237002607L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The template array is sent first, then the replacement array, matching JoinAdmin's parameter
     * order.
     */
    public void modifyLookupAttributes(Entry[] attrSetTemplates, Entry[] attrSets) throws RemoteException {
        try {
            this.ref.invoke(this, methodModifyLookupAttributes, new Object[]{attrSetTemplates, attrSets}, 2468085044107373363L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Both String arguments are sent in declared order, name then destGroup. Swapping them would
     * still type-check on the server, so the order here matters.
     */
    public void removeDestGroup(String name, String destGroup) throws RemoteException {
        try {
            this.ref.invoke(this, methodRemoveDestGroup, new Object[]{name, destGroup}, 7302933919251517756L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Both ints are boxed in order. For example, dest 3 and ex 7 become {Integer(3), Integer(7)};
     * swapping them would compile on both sides yet target a different exclusion.
     */
    public void removeExclusion(int dest, int ex) throws RemoteException {
        try {
            this.ref.invoke(this, methodRemoveExclusion, new Object[]{new Integer(dest), new Integer(ex)}, 4352746879979806608L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the groups array as one argument under JoinAdmin's removeLookupGroups signature.
     */
    public void removeLookupGroups(String[] groups) throws RemoteException {
        try {
            this.ref.invoke(this, methodRemoveLookupGroups, new Object[]{groups}, 838483172169936249L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the locators array as one argument under JoinAdmin's removeLookupLocators
     * signature.
     */
    public void removeLookupLocators(LookupLocator[] locators) throws RemoteException {
        try {
            this.ref.invoke(this, methodRemoveLookupLocators, new Object[]{locators}, -4444041175166262018L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The monitor is marshalled again for removal. Whether the server matches it to the added one
     * depends on its equals behaviour after unmarshalling.
     */
    public void removeMonitor(MonitoringOutput monitor) throws RemoteException {
        try {
            this.ref.invoke(this, methodRemoveMonitor, new Object[]{monitor}, 1711296808961024602L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The listener is marshalled the same way as in addProxyListener, as a stub if exported,
     * otherwise serialized.
     */
    public void removeProxyListener(RemoteEventListener listener) throws RemoteException {
        try {
            this.ref.invoke(this, methodRemoveProxyListener, new Object[]{listener}, -878764740807447103L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Counterpart of addRouterView: one argument, its own Method and hash.
     */
    public void removeRouterView(RouterView routerView) throws RemoteException {
        try {
            this.ref.invoke(this, methodRemoveRouterView, new Object[]{routerView}, 6808655385244458131L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends name then salvoName, matching removeSalvo(String, String).
     */
    public void removeSalvo(String name, String salvoName) throws RemoteException {
        try {
            this.ref.invoke(this, methodRemoveSalvo, new Object[]{name, salvoName}, -5664684466381601963L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends name then srcGroup, matching removeSrcGroup(String, String).
     */
    public void removeSrcGroup(String name, String srcGroup) throws RemoteException {
        try {
            this.ref.invoke(this, methodRemoveSrcGroup, new Object[]{name, srcGroup}, -5548078586827975299L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * resumeNotification and suspendNotification take only the listener; their cached Methods and
     * hashes tell them apart.
     */
    public void resumeNotification(RemoteEventListener listener) throws RemoteException {
        try {
            this.ref.invoke(this, methodResumeNotification, new Object[]{listener}, 5792023776227414991L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The primitive flag is boxed as a Boolean, since the arguments array can hold only objects.
     */
    public void setAutoUpdateLabels(boolean setEnabled) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetAutoUpdateLabels, new Object[]{new Boolean(setEnabled)}, 9090767202233242707L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * source and dest are boxed and the int[] excl is sent as a third argument. For example, (4,
     * 9, {2}) becomes {Integer(4), Integer(9), int[]{2}}.
     */
    public void setCrosspoints(int source, int dest, int[] excl) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetCrosspointsIntIntArray, new Object[]{new Integer(source), new Integer(dest), excl}, 4415963761634643264L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same boxing as the three-argument form, with conId and conTime appended, under the Label
     * Method and its own hash.
     */
    public void setCrosspoints(int source, int dest, int[] excl, String conId, Calendar conTime) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetCrosspointsIntIntArrayLabel, new Object[]{new Integer(source), new Integer(dest), excl, conId, conTime}, 7247058912247750742L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * One boxed int followed by the two arrays in the order excls, destIds. Overload choice is
     * fixed at compile time by the caller's argument types.
     */
    public void setCrosspoints(int firstSourceId, int[] excls, int[] destIds) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetCrosspointsIntArrays, new Object[]{new Integer(firstSourceId), excls, destIds}, -4262133865716884326L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same as the previous overload, with conId and conTime appended.
     */
    public void setCrosspoints(int firstSourceId, int[] excls, int[] destIds, String conId, Calendar conTime) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetCrosspointsIntArraysLabel, new Object[]{new Integer(firstSourceId), excls, destIds, conId, conTime}, -4069335334835482562L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The raw Collection is sent as one argument. The collection and every element must be
     * serializable, or marshalling fails with a RemoteException subclass before the call reaches
     * the server.
     */
    public void setCrosspoints(Collection crosspoints) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetCrosspointsCollection, new Object[]{crosspoints}, -4468332218189407733L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Collection form with conId and conTime appended; it uses its own cached Method and operation
     * hash.
     */
    public void setCrosspoints(Collection crosspoints, String conId, Calendar conTime) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetCrosspointsCollectionLabel, new Object[]{crosspoints, conId, conTime}, 3798506569314626417L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Boxes sourceId and destId in that order, then sends the label String.
     */
    public void setDestLabel(int sourceId, int destId, String newLabel) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetDestLabel, new Object[]{new Integer(sourceId), new Integer(destId), newLabel}, 7762957289507096995L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The index is boxed and the label array is sent whole. The stub does not compare the index
     * with the array length.
     */
    public void setDestLabels(int index, String[] newLabels) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetDestLabels, new Object[]{new Integer(index), newLabels}, -2223006859948747076L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Two boxed ints, then the excSrcIds array, then excName, in the parameter order of
     * setExclusion(int, int, int[], String).
     */
    public void setExclusion(int sourceId, int destId, int[] excSrcIds, String excName) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetExclusion, new Object[]{new Integer(sourceId), new Integer(destId), excSrcIds, excName}, -5720082201673250403L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Boxes both the level int and the enabled flag. For example, (2, true) is sent as
     * {Integer(2), Boolean.TRUE-equal value}.
     */
    public void setLevelEnabled(int level, boolean enabled) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetLevelEnabled, new Object[]{new Integer(level), new Boolean(enabled)}, 590536592418498410L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Boxes the level and sends the label String after it.
     */
    public void setLevelLabel(int level, String label) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetLevelLabel, new Object[]{new Integer(level), label}, 6097524719216630071L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the groups array as one argument under JoinAdmin's setLookupGroups signature.
     */
    public void setLookupGroups(String[] groups) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetLookupGroups, new Object[]{groups}, 4773486190817653271L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the locators array as one argument under JoinAdmin's setLookupLocators signature.
     */
    public void setLookupLocators(LookupLocator[] locators) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetLookupLocators, new Object[]{locators}, -435475758538673208L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the monitor, then boxed sourceId and destId.
     */
    public void setMonitorCurrentDest(MonitoringOutput monitor, int sourceId, int destId) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetMonitorCurrentDest, new Object[]{monitor, new Integer(sourceId), new Integer(destId)}, -5744305768592557904L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the monitor, then boxed levelId and sourceId. This parameter order differs from
     * setMonitorCurrentDest, although the parameter types are the same.
     */
    public void setMonitorSource(MonitoringOutput monitor, int levelId, int sourceId) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetMonitorSource, new Object[]{monitor, new Integer(levelId), new Integer(sourceId)}, 1838103609059048855L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The only operation here with an int result. The returned Integer is unboxed, and a null
     * result would raise NullPointerException, which the RuntimeException branch rethrows.
     */
    public int setMonitorState(MonitoringOutput monitor, int levelId, boolean enabled) throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, methodSetMonitorState, new Object[]{monitor, new Integer(levelId), new Boolean(enabled)}, 5836965816421058263L);
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The single int id is boxed into a one-element arguments array.
     */
    public void setRouterId(int id) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetRouterId, new Object[]{new Integer(id)}, -8656530834325819264L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The name String is sent as the single argument, and a null name is passed along as null.
     */
    public void setRouterName(String routerName) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetRouterName, new Object[]{routerName}, 872976295467360565L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Boxes sourceId and destId in that order, then sends the new label, matching
     * setSourceLabel(int, int, String).
     */
    public void setSourceLabel(int sourceId, int destId, String newLabel) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetSourceLabel, new Object[]{new Integer(sourceId), new Integer(destId), newLabel}, -376016311833025684L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as setDestLabels: a boxed index followed by the whole label array.
     */
    public void setSourceLabels(int index, String[] newLabels) throws RemoteException {
        try {
            this.ref.invoke(this, methodSetSourceLabels, new Object[]{new Integer(index), newLabels}, 3234791155553789946L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Listener-only forward with its own Method and hash, paired with resumeNotification.
     */
    public void suspendNotification(RemoteEventListener listener) throws RemoteException {
        try {
            this.ref.invoke(this, methodSuspendNotification, new Object[]{listener}, -3257894904391729057L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The boolean force is boxed in third position, between the two Strings and the Calendar,
     * following the takeSalvo parameter order.
     */
    public void takeSalvo(String group, String name, boolean force, Calendar conTime) throws RemoteException {
        try {
            this.ref.invoke(this, methodTakeSalvo, new Object[]{group, name, new Boolean(force), conTime}, -4163519258840521782L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Single-source unlock: boxes sourceId and sends the destIds array, with no String or
     * Calendar, unlike lockCrosspoints.
     */
    public void unlockCrosspoints(int sourceId, int[] destIds) throws RemoteException {
        try {
            this.ref.invoke(this, methodUnlockCrosspointsInt, new Object[]{new Integer(sourceId), destIds}, -2181187868864462911L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Array unlock: both arrays are sent as separate arguments under the Arrays Method and its own
     * hash.
     */
    public void unlockCrosspoints(int[] sourceIds, int[] destIds) throws RemoteException {
        try {
            this.ref.invoke(this, methodUnlockCrosspointsArrays, new Object[]{sourceIds, destIds}, 5124514629315323472L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Loads a class by name for the static lookups, turning the checked ClassNotFoundException
     * into an Error so that it can be thrown from the static initializer.
     */
    static Class class$(String className) {
        try {
            // Class.forName uses the class loader that defined this stub, so the named types must
            // be visible to that loader.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // initCause keeps the original ClassNotFoundException attached, and the cast is needed
            // because initCause returns Throwable.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
