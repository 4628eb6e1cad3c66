package com.briberia.icontrol.routers.common.device;

import java.net.ConnectException;
import java.util.Collection;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Time-ordered send queue with one worker thread. After each send it stays in WAIT until
 * setWaitState(READY_TO_SEND) is called or m_maxWait ms pass.
 */
public class QueueProcessor {
	private static final Logger log = Logger.getLogger(QueueProcessor.class);
	
	/**
	 * Maps QueueKey to byte[]. Long.MAX_VALUE means send as soon as possible, 0 marks a
	 * replaceable immediate entry, and any other value is a send time in epoch ms.
	 */
	protected SortedMap m_map = new TreeMap();
	protected Device m_device;
	protected int m_waitStatus = Device.READY_TO_SEND;
	protected Worker m_worker = new Worker();
	protected int m_maxWait = 0;
	protected long m_lastMsgTime = System.currentTimeMillis();
	
	public QueueProcessor(Device device) {
		m_device = device;
	}
	
	public synchronized void setMaxWaitTime(int maxWait) {
		m_maxWait = maxWait;
		notify();
	}
	
	/**
	 * Clear the temp queue. All the commands that
	 * needs to be executed as soon as possible 
	 * (timestamp Long.MAX_VALUE or 0) will be cleared. 
	 * @return true if something were removed.
	 */
	public synchronized boolean clearTemp(){
		boolean somethingRemoved = false;
		if (!m_map.isEmpty()) {
			Iterator iter = m_map.keySet().iterator();
			while (iter.hasNext()) {
	            QueueKey key = (QueueKey)iter.next();
	            long primary = key.getPrimary();
	            if (primary == Long.MAX_VALUE || primary == 0) {
	            	iter.remove();
	            	somethingRemoved = true;
	            }
			}
			notify();
		}
		return somethingRemoved;
	}
	
	/**
	 * Warning: This message won't block till the command
	 * is actually processed. This is done to reduce the
	 * time to get back the control to the Owner. Use it
	 * with care. 
	 * @param msg
	 */
	public void pushMessage(byte[] msg){
		pushMessage(msg, Long.MAX_VALUE);
	}
	
	public synchronized void pushMessage(byte[] msg, long timestamp) {
		// immediately try to process it..
		log.debug("pushMessage");
		// Long.MAX_VALUE never passes the time test, so pushMessage(byte[]) always goes through
		// the worker. Only a due, non-default timestamp can be sent here on the caller's thread.
		if (m_waitStatus == Device.READY_TO_SEND
				&& m_maxWait == 0
				&& m_map.isEmpty()
				&& (timestamp == 0 || timestamp <= System.currentTimeMillis())) 
		{
			m_waitStatus = Device.WAIT;
			
			if (log.isDebugEnabled())
				log.debug("pushMessage - m_waitStatus=WAIT", new Throwable());
			
			m_device.processMessage(msg);
			m_lastMsgTime = System.currentTimeMillis();
		} else {
			// Keeps at most one pending 0 entry. Since 0 sorts before any later timestamp, an
			// earlier 0 entry would be the first key.
			if (timestamp == 0 && !m_map.isEmpty()) {
				QueueKey key = (QueueKey)m_map.firstKey();
			    if (key != null && key.getPrimary() == 0) {
			        m_map.remove(key);
			    }
			}
			m_map.put(new QueueKey(timestamp), msg);
			notify();
		}
	}
	
	public synchronized void setWaitState(int state) {
		m_waitStatus = state;
		
		if (log.isDebugEnabled())
			log.debug("setWaitState - m_waitStatus=" + ((state == Device.WAIT) ? "WAIT" : "READY"), new Throwable());
		
		notify();
	}
	
	public void stop() {
		m_worker.interrupt();
	}
	
	public void start() {
		m_worker.start();
	}
	
	private class Worker extends Thread {
		
		public Worker() {
			super("Router device queue processor worker");
		}
		
		public void run() {
			try {
                synchronized (QueueProcessor.this) {
    				// wait(0) blocks until notified.
    				if (m_waitStatus != Device.READY_TO_SEND) {
						QueueProcessor.this.wait(m_maxWait);
    				}
    				for (;;) {
    					log.debug("Worker.run - awaken");

						// m_maxWait acts as a timeout on WAIT, e.g. 500 ms after the last send the
						// worker becomes ready again.
						if (m_waitStatus != Device.READY_TO_SEND && m_maxWait > 0 && (System.currentTimeMillis() - m_lastMsgTime >= m_maxWait)) {
							m_waitStatus = Device.READY_TO_SEND;
							log.debug("Worker.run - m_waitStatus=READY");
						}

						long nextStop = Long.MAX_VALUE;
						
						if (m_waitStatus == Device.READY_TO_SEND) {
    						Collection keys = m_map.keySet();
    						Iterator iter = keys.iterator();
    						for (;;) {
    							if (!iter.hasNext())
    								break;
    							QueueKey key = (QueueKey)iter.next();
    							long primary = key.getPrimary();
    							
    							// Sends only the first due entry per pass, because the state then
    							// becomes WAIT.
    							if (m_waitStatus == Device.READY_TO_SEND
    									&& ((primary == Long.MAX_VALUE) 
    											|| (primary <= System.currentTimeMillis()))) {
    							
    								byte[] msg = (byte[])m_map.get(key);
    								
    								m_waitStatus = Device.WAIT;
    								if (log.isDebugEnabled())
    									log.debug("Worker.run - m_waitStatus=WAIT");
    								
    								/* 
    								 * The following call may throw a ConnectException from Device.writeData2()
    								 */
    								try {
    									m_device.m_owner.handleLastCommandSent(msg);
    									// Runs while holding this processor's lock, so pushMessage
    									// and setWaitState block until the write ends. The entry
    									// is removed even after a ConnectException, so it is never
    									// retried.
    									m_device.processMessage2(msg);
    								} catch (ConnectException e) {
    									log.error("Worker.run - Lost connection detected");
    									// Notify our DeviceOwner of the loss of connection
    									m_device.m_owner.handleLostConnection();
    								}
								
									m_lastMsgTime = System.currentTimeMillis();
									iter.remove();
									
									break;
								} else {
									// Immediate entries are already handled above, so only real
									// future times set the next wake-up.
									primary 
									 = ((primary == Long.MAX_VALUE) 
									 || (primary == 0))
									 ? 0
									 : primary;
									 
									if (primary != 0
    			        					&& primary < nextStop) 
									{
										nextStop = primary;
									}
								}
							}
						}else {
    			        	log.info("Worker.run - not ready to send");
                        }

                        /* If we set the maxwait state and have commands queued which exceed this,
                         * we must wake ourselves in time.
                         */
                        long maxNextStop = m_lastMsgTime + m_maxWait;

                        // Wakes in time for the WAIT timeout even when the next timestamp is
                        // later.
                        if (m_maxWait > 0 && !m_map.isEmpty() && nextStop > maxNextStop)
                            nextStop = maxNextStop;
						
						// nothing scheduled gives 0, i.e. wait until notified
						boolean timed = (nextStop != Long.MAX_VALUE);
						nextStop -= timed ? System.currentTimeMillis() : Long.MAX_VALUE;

                        // An overdue or just-due time gives a delay below 1 ms, which wait() rejects
                        // or treats as forever, so it is raised to 1 ms.
                        if (nextStop < 0 || (timed && nextStop == 0)) {
                        	log.warn("Worker.run - nextStop < 0, set it to 1");
                            nextStop = 1;
                        }
    					
					
						if (log.isDebugEnabled())
							log.debug("Worker.run - will wait "+nextStop+". Size:"+m_map.size());
						QueueProcessor.this.wait(nextStop);
    				}
                }
			} catch (InterruptedException e) {
				// The interrupt from stop() ends the worker for good; a Thread cannot be started
				// again.
				log.debug("Worker.run - Interrupted", e);
			}
			
		}
		
	}

}
