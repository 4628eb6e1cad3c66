package com.briberia.icontrol.routers.common.proxy;

import com.briberia.icontrol.service.ServiceStateListener;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * This class directs the notifications of the state changes to the listener.
 * The notifications are sent via a separate thread.
 */
public class EventDispatcher implements ServiceStateListener {
    private Dispatcher                  m_dispatcher;
    private ServiceStateListener        m_slaveListener;

    public EventDispatcher(ServiceStateListener slaveListener) {
        m_dispatcher = new Dispatcher();
        m_slaveListener = slaveListener;
        // The thread starts in the constructor, so events pushed right after construction are
        // already queued for delivery.
        m_dispatcher.start();
    }

    public void serviceStateChanged(Object[] data) {
        Dispatcher dispatcher = m_dispatcher;
        if (dispatcher != null) {
            dispatcher.push(data);
        }
    }

    /**
     * The thread ends when it next waits on an empty queue, so items already queued are still
     * delivered first.
     */
    public void stop() {
        Dispatcher dispatcher = m_dispatcher;
        if (dispatcher != null) {
            dispatcher.interrupt();
            m_dispatcher = null;
        }
    }

    /**
     * Does nothing while a dispatcher exists; after stop it starts a new thread with an empty
     * queue.
     */
    public void start() {
        if (m_dispatcher == null) {
            m_dispatcher = new Dispatcher();
            m_dispatcher.start();
        }
    }

    /**
     * A thread that waits for notifications from the service and sends them to the
     * endpoint.
     */
    private class Dispatcher extends Thread {

        private List    m_queue;

        public Dispatcher () {
            super("EventDispatcher.Dispatcher");
            m_queue = new LinkedList();
        }

        public void push(Object data){
            synchronized (m_queue) {
                m_queue.add(data);
                // Only the dispatcher thread waits on this queue, so notify is enough to wake it.
                m_queue.notify();
            }
        }


        @Override
        public void run() {
            while(true) {
                Object data = null;
                synchronized (m_queue) {
                    // If no data in then queue wait for data
                    try {
                        while (m_queue.isEmpty()) {
                            m_queue.wait();
                        }
                    } catch (InterruptedException xcpt) {
                        return;
                    }

                    // Get the data out.
                    if (m_queue.isEmpty())
                        continue;
                    data = m_queue.get(0);
                    m_queue.remove(0);
                }
                // Only Object[] items reach the listener. Any other queued object is dropped.
                if (data instanceof Object[]) {
                    Object[] adata = (Object[]) data;
                    // The listener runs outside the lock, so pushes are not blocked while an event
                    // is delivered.
                    m_slaveListener.serviceStateChanged(adata);
                }
            }
        }

    }
}
