/*
 * Remote interface that switches streaming, thumbnails and transport-stream statistics on and off
 * per numbered channel and fetches logs; every method declares RemoteException, so callers must
 * handle remote-call failure.
 */
package com.briberia.icontrol.asi;

import java.rmi.RemoteException;

/**
 * IP card control interface.
 */
public interface AsiControl {
    public String streamingOn(int nr, int rtpOption, int supIeee1722Info) throws RemoteException;
    public void streamingOff(int nr, int rtpOption) throws RemoteException;
    public void thumbnailOn(int isStrOut, int channnelNr, int subNr) throws RemoteException;
    public void thumbnailOff(int isStrOut, int channelNr) throws RemoteException;
    public void tsStatsOn(int isStrOut, int channelNr) throws RemoteException;
    public void tsStatsOff(int isStrOut, int channelNr) throws RemoteException;
    
    public String getLog(int isStrOut, String logId) throws RemoteException;

    /**
     * The getLog overloads differ only by parameter types: an int channel number selects this one,
     * two Strings the next.
     */
    public String getLog(int isStrOut, int channelNr, String logId) throws RemoteException;
    
    public String getLog(int isStrOut, String attrStream, String log) throws RemoteException;
    
}
