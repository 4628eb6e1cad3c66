package com.briberia.icontrol.routers.common.listeners;

import java.util.EventListener;

/**
 * A Class that implements this inteface is responsible for handling status
 * string messages coming from the {@linkplain ConcreteRouter}.
 */
public interface RouterMessageListener extends EventListener {
    /**
     * Handle a message (a textual status) from conncrete router.
     * @param msg the message
     */
    public void handleTextMessage(String msg);
}
