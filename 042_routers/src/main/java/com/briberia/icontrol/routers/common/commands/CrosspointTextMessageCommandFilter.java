/*
 * Filter that passes a text message to a listener at most once per watched destination for one
 * source. The constructor copies the destinations, and notifyListener keeps per-destination flags
 * across calls.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.listeners.RouterMessageListener;

public class CrosspointTextMessageCommandFilter implements TextMessageCommandFilter{
    private int source;
    /**
     * Copied from the constructor argument so later changes by the caller do not affect matching.
     */
    private int[] destination;
    
    // defaults to false.
    private boolean[] notified;
    public CrosspointTextMessageCommandFilter(int source, int[] destination){
        this.source = source;
        this.destination = new int[destination.length];
        this.notified = new boolean[destination.length];
        for(int i=0;i<destination.length;i++){
            this.destination[i] = destination[i];
            this.notified[i] = false;
        }
    }

    /**
     * Linear search for the command's destination. With destinations {4, 9}, a message for 9 calls
     * the listener and returns true, a second one for 9 returns true without calling it, and one
     * for 5 returns false. With duplicate ids, only the first match is used.
     */
    public boolean notifyListener(RouterMessageListener listener,
            TextMessageCommand cmd) {
        int i;
        for(i=0; i<notified.length;i++){
            if(destination[i] == cmd.getDest()){
                break;
            }
        }
        // destination not watched by this filter
        if(notified.length == i){
            return false;
        }
        if(!notified[i]){
            notified[i]=true;
            listener.handleTextMessage(cmd.getTextMessage());
        }
        return true;
    }

}
