/*
 * Stand-in for the RCP-200 control panel's configuration manager, which is not part of this
 * code: the panel's settings as parameters, kept in this JVM. Setting one tells the state
 * listeners its key, as a service does.
 */
package com.briberia.icontrol.rcp200.manager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceStateListener;

public class RCP200ConfigManagerFactory {

    private static final RCP200LocalAccess instance = new RCP200LocalAccess() {
        private final Map<Object, Object> params = new ConcurrentHashMap<Object, Object>();
        private final List<ServiceStateListener> listeners = new CopyOnWriteArrayList<ServiceStateListener>();

        public Object getParameter(Object paramID) {
            return params.get(paramID);
        }

        public void setParameter(Object paramID, String paramName, Object paramValue) {
            params.put(paramID, paramValue instanceof MTParameter ? paramValue : new MTParameter(paramValue, 0));
            for (ServiceStateListener l : listeners) {
                l.serviceStateChanged(new Object[] { paramID });
            }
        }

        public void addServiceStateListener(ServiceStateListener listener) {
            listeners.add(listener);
        }

        public void removeServiceStateListener(ServiceStateListener listener) {
            listeners.remove(listener);
        }
    };

    private RCP200ConfigManagerFactory() {
    }

    public static RCP200LocalAccess getConfigManagerInstance() {
        return instance;
    }
}
