/*
 * Plain stand-in for the remote control session of a KX video wall (a device this machine does
 * not have, with a protocol of its own): the session is never established, so the scripts that
 * ask for wall control get the error the code already handles.
 */
package com.briberia.icontrol.web.util.kx;

/** Told each state change of a session ("CONNECTED", "DISCONNECTED"). */
public interface StatusObserver {
    void update(String status);
}
