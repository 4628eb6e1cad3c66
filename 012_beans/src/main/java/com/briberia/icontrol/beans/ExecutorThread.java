package com.briberia.icontrol.beans;

import com.briberia.icontrol.tools.MTQueue;

import org.apache.log4j.Logger;

/*****************************************************************************
 * Thread that takes the queued commands and executes them one after the other,
 * so that the caller is not blocked.
 * It's on charge of executing commands, adding and removing listeners.
 * <p>The command is extend from ProxyWrapperInterface, so there is no limit on which
 * type of command to execute.</p>
 * @see ProxyWrapperInterface
 */

public class ExecutorThread extends Thread {
    private static final Logger log = Logger.getLogger(ExecutorThread.class);

    private MTQueue queue;
    public ExecutorThread(){
        super("ExecutorThread");        
        queue = new MTQueue();
    }

    /**
     * Never returns. It runs one wrapper at a time in queue order, and a failing wrapper is logged
     * without stopping the loop.
     */
    public void run() {
        while(true) {
            try {
                ProxyWrapperInterface wrapper = ( ProxyWrapperInterface )queue.get();
                // 3 adds a listener, 4 removes one, and 1 executes. Any other command type is
                // dropped without a log.
                switch(wrapper.getCommandType()){
                    case 3:
                        wrapper.executeAddListener();
                        break;
                    case 4:
                        wrapper.executeRemoveListener();
                        break;
                    case 1:
                        wrapper.execute();
                        break;
                }// switch
            } catch (Exception e) {
                log.error("run", e);
            }
        }
    }

    /**
     * Add a Wrapper to the queue of the tool. The wrapper is executed
     * by this thread when its turn comes.
     * <p> This is the equivelen of
     * javax.swing.SwingUtilies.invokeLater() but for our case. Use this when you need
     * to call MT or do any non-GUI heavy method. If not your interface will block
     * @param wrapper  the wrapper to execute
     */
    public void addToQueue(ProxyWrapperInterface wrapper){
        try {
            queue.send(wrapper);
        } catch (MTQueue.Closed mc) {
            // A wrapper sent to a closed queue is logged and lost.
            log.error("addToQueue", mc);
        }
    }

    /**
     * MTQueues have no clear method, so for doing i will kill the entire Queue.
     * Use with care.
     */
    public void clearQueue(){
        // Pending wrappers are dropped with the old queue. run reads the field on each pass, so
        // later gets use the new queue.
        queue.close();
        queue = new MTQueue();
    }

}
