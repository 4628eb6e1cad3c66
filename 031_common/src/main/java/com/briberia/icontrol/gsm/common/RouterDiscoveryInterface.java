package com.briberia.icontrol.gsm.common;

import com.briberia.icontrol.service.MirandaLongID;

/**
 *
 * Interface to access to classes that implements router information and proxy discovery. This
 * discovery is based on jini service discovery.
 *
 */
public interface RouterDiscoveryInterface {

    /**
     * Registered listeners get router added, changed, removed and error events.
     */
    public abstract void addListener(RouterDiscoveryListener listener);

    public abstract void addCrosspointListener(CrosspointListener crosspointListener);

    /**
     * Calls the visitor once per router. A visit returning false stops the iteration.
     */
    public abstract void forEachRouter(Visitor visitor);

    public abstract void removeCrosspointListener(CrosspointListener crosspointListener);

    public abstract void removeListener(RouterDiscoveryListener listener);

    public abstract void addLabelUpdateListener(LabelUpdateListener labelProviderListener);

    /**
     * The three getRouter overloads differ only in the kind of key they accept.
     */
    public abstract RouterInterface getRouter(MirandaLongID longID);

    RouterInterface getRouter(String mirandaId);

    RouterInterface getRouter(int instance);

    public abstract void removeLabelUpdateListener(LabelUpdateListener labelProviderListener);

}
