package com.briberia.icontrol.service;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;

import org.apache.log4j.Logger;

/**
 * MirandaProxy is part of Miranda iControl service.
 * <p>
 * Client-side service object. It registers a remote listener with the
 * back-end and delivers the service state updates it receives to the client's
 * {@link ServiceStateListener} on a separate notification thread.
 * 
 * @see com.briberia.icontrol.service
 */
public abstract class MirandaProxy implements MirandaProxy_I {
  
  private static final Logger log = Logger.getLogger(MirandaProxy.class);

  /**
   * Listener and notification calls take effect only when this implements MirandaProxyListener_RI.
   * Otherwise they do nothing.
   */
  protected Remote backend;

  protected ServiceStateListener clientListener = null;

  public ServiceListener serviceListener = null;

  protected transient NotificationProcessor clientUpdater = null;

  public void addServiceStateListener(ServiceStateListener listener) {
    
    // Only the first listener is kept. Later calls return without replacing it until
    // removeServiceStateListener clears it.
    if (clientListener != null) {
      return;
    }
    
    clientListener = listener;
    
    // The updater thread starts before the remote listener is created, so it is running when the
    // first event arrives.
    if (clientUpdater == null) {
      clientUpdater = new NotificationProcessor();
      clientUpdater.start();
      
      try {
        // If a remote listener already exists, no second registration is made.
        if (serviceListener != null) {
          return;
        }
        serviceListener = new ServiceListener();
      } catch (RemoteException re) {
        log.error("addServiceStateListener", re);
      }
      
      if ( backend instanceof MirandaProxyListener_RI ) {
        
        if (backend == null) {
          log.error("addServiceStateListener - BACKEND = NULL");
          return;
        }
        
        if (serviceListener == null) {
          log.error("addServiceStateListener - serviceListener = NULL");
          return;
        }
        
        try {
          ((MirandaProxyListener_RI)backend).addProxyListener(serviceListener);
        } catch (RemoteException re) {
          log.error("addServiceStateListener", re);
        }
      }
    }
  }

  /**
   * Clearing clientUpdater makes the next addServiceStateListener start a new notification thread.
   */
  public void removeServiceStateListener() {
    if( backend instanceof MirandaProxyListener_RI ) {
      try {
        ((MirandaProxyListener_RI)backend).removeProxyListener(serviceListener);
      } catch (RemoteException re) {
        log.error("removeServiceStateListener", re);
      }
    }

    NotificationProcessor oldUpdater = clientUpdater;
    clientListener = null;
    clientUpdater = null;
    serviceListener = null;
    if (oldUpdater != null) {
      oldUpdater.interrupt();
    }
  }

  public ParameterInfo getParameterInfo(int[] parameterID) throws ParameterException {
    return null;
  }

  public ParameterInfo[] getAllParameterInfo() {
    return null;
  }

  /**
   * Before a listener is added, serviceListener is null here and is passed on as null.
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

  /**
   * Processes the state variables changed on the service.
   * 
   * @param updateTable the list of refreshed pairs "service state variable -
   *          current value" that needs to be processed
   */
  protected abstract void notificationFromTheService(HashMap updateTable);

  /**
   * Delivers updates in arrival order on its own thread, so the RMI call thread never waits on the
   * client listener.
   */
  protected class NotificationProcessor extends Thread {
    private HashMap updateTable;

    private ArrayList updateList = null;

    public NotificationProcessor() {
      super("MirandaProxy notification processor");

      updateTable = new HashMap();
      updateList = new ArrayList();
    }

    /**
     * The interrupt wakes the sleeping loop. If the thread is busy draining, the flag stays set
     * and the next sleep returns at once, so no queued table waits.
     */
    public void updateClient(Map newTable) {
      synchronized (updateList) {
        updateList.add(newTable);
      }
      interrupt();
    }

    public void run() {
      while (this == clientUpdater) {
        try {
          // Sleeps until updateClient interrupts it.
          Thread.sleep(Long.MAX_VALUE);
        } catch (InterruptedException ie) {
        }

        // The head table is removed only after delivery, so the list stays non-empty while a table
        // is being processed.
        while (!updateList.isEmpty()) {
          // Get the HashMap of updates and convert its key set
          // into an array of Object that will be passed
          // to the serviceStateChanged() method.

          updateTable = (HashMap) updateList.get(0);
          Set keySet = updateTable.keySet();
          Object[] eventList = keySet.toArray();
          // Call notificationFromTheService() with updateTable.

          try {
            notificationFromTheService(updateTable);

            // Deliver the array of event keys referencing
            // changed variables to the client
            // via the serviceStateChanged() method.

            ServiceStateListener listener = clientListener;
            if (listener != null) {
              listener.serviceStateChanged(eventList);
            }
          } catch (RuntimeException e) {
            log.error("NotificationProcessor.run", e);
          }

          synchronized (updateList) {
            updateList.remove(0);
          }
        }
      }
    }
  }

  protected class ServiceListener extends UnicastRemoteObject implements RemoteEventListener {
	private static final long serialVersionUID = -2292713761662815642L;

	public ServiceListener() throws RemoteException {
      super();
    }

    /**
     * Synchronized so that concurrent remote calls queue their tables one at a time. An event that
     * is not a MirandaEvent fails with ClassCastException back to the caller.
     */
    public synchronized void notify(RemoteEvent re) throws RemoteException {
      // Coerce argument to MirandaEvent

      MirandaEvent temp = (MirandaEvent) re;
      // Get HashMap of updates from MirandaEvent
      // and put it in the updateList.
      // Call interrupt() on the notificationProcessor thread.

      clientUpdater.updateClient(temp.serviceStateTable);
    }
  }
  
}
