/*
 * Queues outgoing message wrappers and sends them one at a time from a single background thread
 * through an MTImagingProtocolController. forwardMessage only places a message on an internal
 * MTQueue. run first calls discover on the controller, then loops forever: it takes the next
 * message, asks the controller for a writer, and sends through that writer. The thread starts in
 * the constructor when mode is true, otherwise on the first startAll call.
 */
package com.briberia.communicator;

import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.MTWriter;

public class MTOutgoingMessageDispatch implements Runnable {
    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(MTOutgoingMessageDispatch.class);

    Thread processingThread;
    MTQueue queue;
    MTImagingProtocolController ipc;
    boolean start = false;

    public MTOutgoingMessageDispatch(MTQueue incom_mtq,String com1, boolean mode,String ip) {
        ipc = new MTImagingProtocolController(incom_mtq,com1,ip);
        processingThread = new Thread(this, "MTOutgoingMessageDispatch");
        queue = new MTQueue();
        start = mode;

        if (start) {
            processingThread.start();
        }
    }

    public void setUsedParams(String com1,String ip)
    {
       ipc.setUsedParams(com1,ip);
    }


    public synchronized void forwardMessage(MTMessageWrapper mw) {
        if (mw == null) {
            return;
        }

        queue.send(mw);
    }

    public synchronized void stopAll() {
        ipc.stopAll();
    }

    /**
     * A Thread can be started only once, so the start flag decides between starting the worker
     * and, once it is running, just rerunning discovery.
     */
    public synchronized void startAll() {
        if (!start) {
            processingThread.start();
        } else {
            ipc.discover();
        }

        start = true;
    }

    public void run() {
        ipc.discover();

        while (true) {
            try {
                MTMessageWrapper mw = (MTMessageWrapper) queue.get();

                MTWriter wi = ipc.update(mw);

                // When the controller returns no writer, the message is dropped without any log
                // entry.
                if (wi != null) {
                    wi.send(mw);
                }
            } catch (InterruptedException exc) {
                log.error("run",exc);
            } // end of try-catch
            catch (Exception e) {
                log.error("run",e);
            } // end of try-catch
        } // end of while
    } // end of run
} // end of MTOutgoingMessageDispatch
