/*
 * Reads one named parameter through a remote MTGenericAccess proxy and forwards what it finds to a
 * ProxyProcessorListener. processAllData first asks for the companion parameter paramID + "_INFO".
 * If that exists, subclasses receive it through updateInfo, and processUpdate then fetches the
 * value parameter itself and hands it to updateValue. Subclasses turn both into notifyListener
 * calls, which send values to newVal and descriptive info to newInfo. Nothing is fetched until
 * setProxy has been called, and after killIt clears proxy and listener every fetch returns early.
 * setServiceParam writes back through the same proxy under paramID.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;

public abstract class AbstractProxyProcessor implements ProxyProcessor {

    private static final Logger log = Logger.getLogger(AbstractProxyProcessor.class);

    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport (this);

    private VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport (this);

    protected MTGenericAccess proxy;

    protected String paramID; // parameter ID to get info from server

    protected ProxyProcessorListener listener;

    /**
     * Default ID is "Generic" with no listener, so notifyListener does nothing unless the other
     * constructor supplies one.
     */
    public AbstractProxyProcessor() {
        this("Generic",null);
    }

    public AbstractProxyProcessor(String paramID, ProxyProcessorListener listener) {
        this.listener = listener;
        this.paramID = paramID;
    }

    public void setParameterID(String newID) {
        this.paramID = newID;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener (l);
    }

    public void addVetoableChangeListener(VetoableChangeListener l) {
        vetoableChangeSupport.addVetoableChangeListener(l);
    }

    public void removeVetoableChangeListener(VetoableChangeListener l) {
        vetoableChangeSupport.removeVetoableChangeListener(l);
    }

    public void setParamID(String paramID) throws PropertyVetoException {
        this.paramID = paramID;
    }

    public void setParamIDInfo(String paramID) throws PropertyVetoException {
        ;
    }

    public String getParamID() {
        return paramID;
    }

    /**
     * Derived rather than stored: with paramID "TEMP" this returns "TEMP_INFO".
     */
    public String getParamIDInfo() {
        return paramID + "_INFO";
    }

    public boolean isProxyRequired() {
        return true;
    }

    public void setProxy(MTGenericAccess proxy) {
        this.proxy = proxy;
    }

    public void processAllData(){
        // Both are needed for the remote call, so an unset proxy or a killed processor skips the
        // refresh without any message.
        if (paramID == null || proxy == null) {
            return;
        }

        MTParameter param = null;
        try {
            param =(MTParameter)proxy.getParameter(getParamIDInfo());

            if (log.isDebugEnabled()) {
                log.debug("processAllData - parameter info: " + param);
            }

            // Both branches end in processUpdate(paramID), so the value is refreshed whether or
            // not the info parameter exists; a RemoteException from any fetch is only logged.
            if (param != null) {
                updateInfo(param);
                processUpdate(paramID);
            }
            else {
                param = (MTParameter) proxy.getParameter(paramID);
                processUpdate(paramID);
            }
        }
        catch (RemoteException ex) {
            log.error("processAllData", ex);
        }
    }

    public void processUpdate(String id){
        if (id == null || proxy == null) {
            return;
        }
        // Only the processor's own ID triggers a fetch; any other ID returns without touching the
        // proxy.
        if (id.equals(paramID)) {
            try {
                MTParameter param = (MTParameter)proxy.getParameter(paramID);
                if (param != null) {
                    updateValue(param);
                }
            } catch (RemoteException ex) {
                log.error("processUpdate", ex);
            }
        }
    }

    protected abstract void updateInfo(MTParameter param);

    protected abstract void updateValue(MTParameter param);

    public void killIt(){
        listener = null;
        proxy = null;
    }

    public void getInitialVal() {
        return;
    }

    /**
     * Always true, even after killIt.
     */
    public boolean isActive() { return true; }

    public void setBeanEnabled(boolean t) {
        ; // do nothing
    }
    
    /**
     * Exceptions of any kind are logged, not thrown, so the caller gets no sign that the write
     * failed.
     */
    public void setServiceParam(String type, Object val) {
        try {
            if (proxy != null) {
                proxy.setParameter(paramID, type, val);
            }
        } catch (Exception ex) {
            log.error("setServiceParam", ex);
        }
    }

    /**
     * value true routes val to newVal, false routes it to newInfo; both carry the current paramID.
     */
    protected void notifyListener(boolean value, Object val) {
        if (listener == null) {
            return;
        }
        if (value) {
            listener.newVal(paramID,val);
        }
        else {
            listener.newInfo(paramID,val);
        }
    }

}
