/*
 * Queues dashboard events for one remote card, identified by its IP, and delivers them on a thread
 * that the constructor starts. Callers use add to put events in a queue of at most five, where
 * newer events replace or cancel pending ones. The run loop takes each event, or builds a heart
 * beat after ten idle seconds, and passes it to the card's remote MBean. If delivery fails, the
 * loop empties the queue and reports a connection error for the card.
 */
package com.briberia.kaleido.app.dashboard;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.kaleido.app.dashboard.DashBoardEvent.EventType;

public class DashBoardEventDispatcher implements Runnable {

	private static final Log log = LogFactory.getLog(DashBoardEventDispatcher.class);
	/**
	 * Small on purpose: add drops the oldest pending event to make room instead of blocking the
	 * caller.
	 */
	private static final int EVENT_QUEUE_SIZE = 5;

	private final String cardIp;
	private final BlockingQueue<DashBoardEvent> queue = new LinkedBlockingQueue<DashBoardEvent>(EVENT_QUEUE_SIZE);

	public DashBoardEventDispatcher(String cardIp) {
		this.cardIp = cardIp;
		Thread thread = new Thread(this);
		thread.start();
	}

	public void add(DashBoardEvent event) {
		// The monitor makes each scan and insert atomic against other adders. The dispatcher
		// thread polls without it, so a pending event can still vanish during the scan.
		synchronized (queue) {
			// a new info or alarms update replaces any pending one of the same
			// type, and a new toggle cancels out a pending toggle
			boolean shouldInsert = true;
			if (event.getEventType() == EventType.UPDATE_INFO) {
				Iterator<DashBoardEvent> iQueue = queue.iterator();
				while (iQueue.hasNext()) {
					DashBoardEvent oldEvent = iQueue.next();
					if (oldEvent.getEventType() == EventType.UPDATE_INFO) {
						iQueue.remove();
					}
				}
			} else if (event.getEventType() == EventType.UPDATE_ALARMS) {
				Iterator<DashBoardEvent> iQueue = queue.iterator();
				while (iQueue.hasNext()) {
					DashBoardEvent oldEvent = iQueue.next();
					if (oldEvent.getEventType() == EventType.UPDATE_ALARMS) {
						iQueue.remove();
					}
				}
			}
			else if (event.getEventType() == EventType.TOGGLE) {
				Iterator<DashBoardEvent> iQueue = queue.iterator();
				event: while (iQueue.hasNext()) {
					DashBoardEvent oldEvent = iQueue.next();
					if (oldEvent.getEventType() == EventType.TOGGLE) {
						// Two toggles cancel out, so the pending toggle is removed and the new one
						// is not queued. If the dispatcher already took the pending toggle, the new
						// one is still queued.
						shouldInsert = !queue.remove(oldEvent);
						break event;
					}
				}
			}
			if(shouldInsert) {
				// offer returns false only when five events are pending. The head, which is the
				// oldest, is then dropped. The retry finds space because all inserts happen under
				// this monitor and the consumer only removes.
				boolean sent = queue.offer(event);
				if (!sent) {
					DashBoardEvent discardedEvent = queue.poll();
					log.error("The queue was full, we discarded some event: " + discardedEvent);
					queue.offer(event);
				}
			}
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				// Returns null if nothing arrives within 10000 ms. That idle case becomes a heart
				// beat carrying the local info, so the remote side keeps seeing this card.
				DashBoardEvent event = queue.poll(10000, TimeUnit.MILLISECONDS);
				if (event == null) {
					event = new DashBoardEvent(DashBoardMBeanImpl.getInstance().getLocalDashBoardInfo(), EventType.HEART_BEAT, null);
				}
				DashBoardMBean remoteDashBoard = DashBoardMBeanImpl.getInstance().getRemoteDashBoard(cardIp);
				// The event, heart beats included, is dropped rather than requeued, and the next
				// loop waits again.
				if (remoteDashBoard == null) {
					if (log.isDebugEnabled()) {
						log.debug("MBean not ready, unable to dispatch dashboard event: cardIp=" + cardIp + ", event=" + event);
					}
					continue;
				}
				try {
					remoteDashBoard.handleDashBoardEvent(event);
					if (log.isDebugEnabled() && event.getEventType() != EventType.HEART_BEAT) {
						log.debug("Dispatched dashboard event: cardIp=" + cardIp + ", event=" + event);
					}
				}
				catch (Exception e) {
					if (log.isDebugEnabled()) {
						log.error("Error dispatching dashboard event: cardIp=" + cardIp + ", event=" + event, e);
					}
					// Pending events for a card that just failed are discarded, and the failure is
					// reported for this card IP before the loop goes on.
					queue.clear();
					DashBoardMBeanImpl.getInstance().connectionError(cardIp);
				}
			}
			catch (InterruptedException ie) {
				// we take one more loop
			}
		}
	}
}
