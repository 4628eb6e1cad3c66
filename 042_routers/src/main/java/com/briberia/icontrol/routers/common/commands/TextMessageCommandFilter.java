package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.listeners.RouterMessageListener;

/**
 * 
 * routerlistener filter text messages so only tey're destined for the clients are processed
 * 
 */
public interface TextMessageCommandFilter {
    
    /**
     * Returns true to deliver command to this listener; false suppresses it for that listener.
     */
    public boolean notifyListener(RouterMessageListener listener, TextMessageCommand command);

}
