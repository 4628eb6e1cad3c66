package com.briberia.icontrol.socket;

/**
 * Interface of the workers processing individual client connections
 * 
 * 
 */
public interface ClientWorkerInterface {

    void submitMessage(byte[] message);

}
