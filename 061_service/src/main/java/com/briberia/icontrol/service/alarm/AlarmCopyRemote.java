package com.briberia.icontrol.service.alarm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface wraps the logic required to retrieve alarm status after alarm 
 * copy command.
 */
public interface AlarmCopyRemote extends Remote {
    
    /**
     * The alarm copy failed.
     */
    public static int COPY_FAILED = 1;
    
    /**
     * The alarm copy succedded.
     */
    public static int COPY_SUCCEDDED = 2;
    
    /**
     * The alarm copy is in progress.
     */
    public static int COPY_IN_PROGRESS = 3;
    
    /**
     * The alarm copy failed because of unitialized destination alarm name.
     */
    public static int COPY_FAILED_NOT_INITIALIZED = 4;
    
    /**
     * Returns if {@link #COPY_SUCCEDDED} or {@link #COPY_FAILED} ).
     * @param status status of copy.
     * @throws RemoteException If remote exception occures.
     */
    public void alarmCopyStatus(int status) throws RemoteException;

}
