package com.briberia.icontrol.routers.common.proxy;

import com.briberia.icontrol.service.ServiceStateListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Utility class to enable the invocation of listener methods in a different Thread from the main Thread.<br>
 * <br>
 * Provides a simple "thread safe" means to ensure that the listener methods will be called is the same order as the events that generated them.
 */
public class EventDispatcher implements ServiceStateListener {
	private Dispatcher m_dispatcher;
	private ServiceStateListener m_slaveListener;

	public EventDispatcher(final ServiceStateListener slaveListener) {
		m_dispatcher = new Dispatcher();
		m_slaveListener = slaveListener;	
		m_dispatcher.start();
	}	
	
	/**
	 * Returns at once. The slave listener is called later, on the dispatcher thread.
	 */
	public void serviceStateChanged(Object[] data) {
		m_dispatcher.push(data);
	}

	public void stop() {
		m_dispatcher.interrupt();
		m_dispatcher = null;
	}
	
	/**
	 * After stop, a new thread with an empty queue is created. Events queued on the old thread are
	 * not carried over.
	 */
	public void start() {
		if (m_dispatcher == null) {
			m_dispatcher = new Dispatcher();			
			m_dispatcher.start();
		}
	}	

	/**
	 * A single worker drains a FIFO queue, so listener calls run off the caller's thread and in
	 * arrival order.
	 */
	private class Dispatcher extends Thread {
		private List m_queue;

		public Dispatcher() {
			super("EventDispatcher.Dispatcher");
			m_queue = new LinkedList();
		}

		/**
		 * A single notify is enough because only the dispatcher thread waits on this queue.
		 */
		public void push(Object data) {
			synchronized (m_queue) {
				m_queue.add(data);
				m_queue.notify();
			}
		}

		public void run() {
			while (true) {
				Object data = null;
				synchronized (m_queue) {
					try {
						while(m_queue.isEmpty()) {
							m_queue.wait();
						}
					}
					catch(InterruptedException ex) {
						// An interrupt ends the loop, and events still queued are not delivered.
						break;
					}
					if (!m_queue.isEmpty()) {
						data = m_queue.get(0);
						m_queue.remove(0);
					}
					else {
						continue;
					}
				}
				// Only Object[] payloads are passed on. The listener runs outside the lock, so
				// push is not blocked during delivery.
				if (data instanceof Object[]) {
					Object[] adata = (Object[]) data;
					m_slaveListener.serviceStateChanged(adata);
				}
			}
		}
	}
}
