/*
 * Sends raw values over a serial link, flushes them, and exposes the underlying port.
 */
package com.briberia.adapters.agent.kayak.common;

import gnu.io.SerialPort;

import java.io.IOException;

public interface SerialHandle {
    public void sendRawData(int iData) throws IOException;
    
    
    public void flushRawData() throws IOException;
    
    
    public SerialPort getSerialPort();
}
