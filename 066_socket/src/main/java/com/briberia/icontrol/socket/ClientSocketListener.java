package com.briberia.icontrol.socket;

import java.util.EventListener;

public interface ClientSocketListener extends EventListener {

    /**
     * attach a listener to be called when the socket is closed.
     * 
     * @param client
     *            the client worker whose socket has been closed
     */
    public void clientSocketClosed(ClientWorker client);

}
