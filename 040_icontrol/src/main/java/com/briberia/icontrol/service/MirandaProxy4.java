/*
 * Base client-side proxy that relays service-state changes from the back-end to one
 * ServiceStateListener. addServiceStateListener starts a NotificationProcessor thread, creates and
 * exports a ServiceListener, and registers it with the back-end when the back-end implements
 * MirandaProxyListener_RI. Events reach ServiceListener.notify on RMI threads, which put each
 * state table on the processor's MTQueue; the processor passes each table to the subclass's
 * notificationFromTheService and then hands the table's keys to the client. The notification
 * controls pass the registered serviceListener to the back-end, and removeServiceStateListener
 * deregisters and unexports it, closes the queue and clears the fields. Remote failures in these
 * calls are logged, not thrown.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.tools.MTQueue;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;

import org.apache.log4j.Logger;

public abstract class MirandaProxy4 implements MirandaProxy_I {

    static final long serialVersionUID = 7530422713924472063L;

    private static final Logger log = Logger.getLogger(MirandaProxy4.class);

    /**
     * Listener features are used only when this implements MirandaProxyListener_RI; hashCode and
     * equals dereference it, so it must be set before they are called.
     */
    protected Remote backend;

    protected ServiceStateListener clientListener = null;

    public ServiceListener serviceListener = null;

    /**
     * Transient, so a deserialized proxy starts with no processor thread; the run loop also tests
     * this field to decide whether to keep going.
     */
    protected transient NotificationProcessor clientUpdater = null;

    public void addServiceStateListener(ServiceStateListener listener) throws RemoteException {

        // Only the first listener is kept; later calls return at once until
        // removeServiceStateListener clears it, even if the setup below failed.
        if (clientListener != null) {
            return;
        }

        clientListener = listener;

        if (clientUpdater == null) {
            clientUpdater = new NotificationProcessor();
            clientUpdater.start();

            try {
                if (serviceListener != null) {
                    return;
                }
                // Constructing the listener exports it; if that throws, serviceListener stays null
                // and registration is skipped with a warning.
                serviceListener = new ServiceListener();
            } catch (RemoteException re) {
                log.error("addServiceStateListener - creating service listener", re);
            }
            
            if (backend == null) {
                log.warn("addServiceStateListener - Service BACKEND is NULL!");
                return;
            }
            
            if (backend instanceof MirandaProxyListener_RI) {
                if (serviceListener == null) {
                    log.warn("addServiceStateListener - serviceListener is NULL!");
                    return;
                }

                // A failed registration is only logged; the client listener and processor thread
                // stay in place.
                try {
                    ((MirandaProxyListener_RI) backend).addProxyListener(serviceListener);
                } catch (RemoteException re) {
                    log.error("addServiceStateListener - adding proxy listener", re);
                }
            }
        }
    }

    public void removeServiceStateListener() {
        if (serviceListener != null) {
            if (backend instanceof MirandaProxyListener_RI) {
                try {
                    MirandaProxyListener_RI listener = (MirandaProxyListener_RI) backend;

                    listener.removeProxyListener(serviceListener);
                } catch (RemoteException re) {
                    log.info("removeServiceStateListener - removing proxy listener failed");
                }
            }

            try {
                // Forced unexport drops the listener even while calls to it are in progress.
                UnicastRemoteObject.unexportObject(serviceListener, true);
            } catch (Exception exc) {
                if (log.isDebugEnabled()) {
                    log.info("removeServiceStateListener - unexporting listener", exc);
                } else {
                    log.info("removeServiceStateListener - unexporting listener: " + exc.getMessage());
                }
            }

            serviceListener = null;
        }

        if (clientUpdater != null) {
            // The run loop stops on MTQueue.Closed or once clientUpdater no longer refers to it;
            // closing the queue and clearing the field prepare both exits.
            clientUpdater.mMTQueue.close();

            clientUpdater = null;
        }

        clientListener = null;
    }

    public int hashCode() {
        return backend.hashCode();
    }

    /**
     * Equal to another proxy with an equal back-end, and also to any object the back-end itself
     * equals.
     */
    public boolean equals(Object obj) {
        if (obj instanceof MirandaProxy4) {
            return backend.equals(((MirandaProxy4) obj).backend);
        }
        return backend.equals(obj);
    }

    /**
     * Passes the current serviceListener, which is null until addServiceStateListener creates it;
     * a RemoteException is logged and the call returns normally.
     */
    public void disableEventNotification(int[] event) {

        if (backend instanceof MirandaProxyListener_RI) {
            try {
                ((MirandaProxyListener_RI) backend).disableEventNotification(serviceListener, event);
            } catch (RemoteException re) {
                log.error("disableEventNotification", re);
            }
        }
    }

    public void enableEventNotification(int[] event) {
        if (backend instanceof MirandaProxyListener_RI) {
            try {
                ((MirandaProxyListener_RI) backend).enableEventNotification(serviceListener, event);
            } catch (RemoteException re) {
                log.error("enableEventNotification", re);
            }
        }
    }

    public void suspendNotification() {
        if (backend instanceof MirandaProxyListener_RI) {
            try {
                ((MirandaProxyListener_RI) backend).suspendNotification(serviceListener);
            } catch (RemoteException re) {
                log.error("suspendNotification", re);
            }
        }
    }

    public void resumeNotification() {
        if (backend instanceof MirandaProxyListener_RI) {
            try {
                ((MirandaProxyListener_RI) backend).resumeNotification(serviceListener);
            } catch (RemoteException re) {
                log.error("resumeNotification", re);
            }
        }
    }

    public ParameterInfo getParameterInfo(int[] parameterID) throws ParameterException {
        return null;
    }

    public ParameterInfo[] getAllParameterInfo() {
        return null;
    }

    /**
     * Processes the state variables changed on the service.
     * 
     * @param updateTable
     *            the list of refreshed pairs "service state variable - current
     *            value" that needs to be processed
     */
    protected abstract void notificationFromTheService(HashMap updateTable);

    /**
     * Remote callback the back-end calls with events; its superclass constructor exports it, which
     * is why construction can throw RemoteException.
     */
    protected class ServiceListener extends UnicastRemoteObject implements RemoteEventListener {
        private static final long serialVersionUID = -4473083665319378393L;

        private HashMap mServiceStateTable = null;

        public ServiceListener() throws RemoteException {
            super();
        }

        /**
         * Synchronized, so events delivered to this listener are handed to the queue one at a
         * time.
         */
        public synchronized void notify(RemoteEvent re) throws RemoteException {
            if (re == null) {
                log.warn("ServiceListener.notify - remote event is null");
                return;
            }
            // Coerce argument to MirandaEvent

            MirandaEvent temp = (MirandaEvent) re;

            // Type 1 tables are queued as received; any other type is rebuilt so its keys are the
            // int[] event keys of its MTServiceEvent entries.
            if( temp.getEventType() == 1L ) {
                
                if (clientUpdater == null) {
                    log.error("ServiceListener.notify - clientUpdater is null");
                    return;
                }
                // Hand the HashMap of updates from MirandaEvent
                // to the notification processor queue.
                
                clientUpdater.updateClient(temp.serviceStateTable);
            } else {
                // Re-key the table by the event keys of the MTServiceEvent entries
                mServiceStateTable = new HashMap();
                mServiceStateTable.clear();

                Map tempTable = temp.serviceStateTable;
                Set keySet = tempTable.keySet();
                Object[] key = keySet.toArray();

                // Entries whose key is not an MTServiceEvent are dropped: {eventA -> v1, "x" ->
                // v2} becomes {eventA.getEventKey() -> v1}; the new array keys are matched by
                // identity, not contents.
                for (int i = 0; i < tempTable.size(); i++) {
                    if (key[i] instanceof MTServiceEvent) {
                        int[] lTempkey = ((MTServiceEvent) key[i]).getEventKey();
                        mServiceStateTable.put(lTempkey, tempTable.get(key[i]));
                    }
                }
                
                // A shallow copy is queued, so the processor reads a map separate from the field.
                clientUpdater.updateClient((Map) mServiceStateTable.clone());
            }
        }
    }

    protected class NotificationProcessor extends Thread {
        private HashMap mUpdateTable;

        protected MTQueue mMTQueue = new MTQueue();

        public NotificationProcessor() {
            super(MirandaProxy4.this.getClass() + " notification processor");
        }

        public void run() {
            // The loop runs only while this thread is still the proxy's active processor, so a
            // cleared or replaced clientUpdater ends it after the current table.
            while (MirandaProxy4.this.clientUpdater == Thread.currentThread()) {
                try {
                    mUpdateTable = (HashMap) mMTQueue.get();

                    if (log.isDebugEnabled()) {
                        log.debug("NotificationProcessor.run - got " + mUpdateTable);
                    }

                    // Convert the key set into an object array

                    Set keySet = mUpdateTable.keySet();
                    // Keys are taken before the subclass handles the table, so the client receives
                    // the keys as they arrived.
                    Object[] eventList = keySet.toArray();

                    // Call notificationFromTheService() with updateTable.

                    notificationFromTheService(mUpdateTable);

                    // Deliver the array of event keys referencing
                    // changed variables to the client
                    // via the serviceStateChanged() method.

                    if (clientListener != null) {
                        clientListener.serviceStateChanged(eventList);
                    }
                } catch (InterruptedException ie) {
                    break;
                } catch (MTQueue.Closed mtce) {
                    break;
                } catch (Exception xcpt) {
                    // Any other exception from the subclass or the client listener is logged and
                    // the loop moves on to the next table.
                    log.error("NotificationProcessor.run - unhandled exception in client listener " + clientListener, xcpt);
                }
            }
        }

        /**
         * Called from ServiceListener.notify on an RMI thread; the queue carries the table over to
         * this processor thread.
         */
        public void updateClient(Map newTable) {
            mMTQueue.send(newTable);
        }
    }
}
