package com.briberia.icontrol.service.alarm;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * In some case, like alarm copy to remote equipment a callback on another rmi service
 * is required to implement a better behaviour (inform of the copy process).
 */
public class AlarmCopyRemoteImpl extends UnicastRemoteObject implements AlarmCopyRemote {
    
    /**
     * Class constructor. 
     * @throws RemoteException If any remote exception occures.
     */
    public AlarmCopyRemoteImpl() throws RemoteException { }

    /**
     * The Listener interface model the event listener class that needs to be used
     * to retrieve information about copy status.
     *
     */
    public interface Listener {
        /**
         * Returns if {@link AlarmCopyRemote#COPY_SUCCEDDED} or {@link AlarmCopyRemote#COPY_FAILED} ).
         * @param status status of copy.
         */
        public void copyResultStatus(int status);
    }
    
    // listener field.
    private Listener listener;

    /**
     * Sets the listener to be informed about copy status.
     * @param listener New listener to be informed about copy status.
     */
    public void setListener(Listener listener) {
        // Passing null stops notification.
        this.listener = listener;
    }
    
    /**
     * Inform the listener about alarm copy status.
     * @param status status of copy - 
     * @throws RemoteException If any remote exception occures.
     */
    public void alarmCopyStatus(int status) throws RemoteException {
        // A status that arrives while no listener is set is dropped. The call comes in on an RMI
        // thread, so the listener runs on that thread.
        if (listener != null) {
            listener.copyResultStatus(status);
        }
    }

}
