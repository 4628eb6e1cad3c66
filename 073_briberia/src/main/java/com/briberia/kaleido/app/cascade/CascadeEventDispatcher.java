package com.briberia.kaleido.app.cascade;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One dispatcher per card address. Its own thread takes events from a bounded queue and forwards
 * them to that card's remote layer manager.
 */
public class CascadeEventDispatcher
    implements Runnable
{
    private static final Log log = LogFactory.getLog(CascadeEventDispatcher.class);
    private static final int EVENT_QUEUE_SIZE = 15;
    private final String cardIp;
    /**
     * Holds at most 15 events. When it is full, add drops the oldest event to make room.
     */
    private final BlockingQueue<CascadeZoneEvent> queue = new LinkedBlockingQueue<CascadeZoneEvent>(EVENT_QUEUE_SIZE);

    public CascadeEventDispatcher(final String cardIp)
    {
        this.cardIp = cardIp;
        // The thread starts in the constructor and loops for the life of the process. There is no
        // way to stop it.
        final Thread thread = new Thread(this);
        thread.start();
    }

    // This add() method is also optimizing the dispatching events and purging
    // event that are obsoletes. For example if an component container has been
    // hidden, there is no need to update its position.
    // If an component has been desseminated, previous "change bounds" or "shown" event
    // can be discarded safely.
    public void add(final CascadeZoneEvent event)
    {
        // The lock keeps the scan, removals and offer atomic with respect to other add callers.
        // The dispatcher's poll does not take this lock, so it can still take events during the
        // scan.
        synchronized (queue)
        {
            boolean insert = true;

            // discard useless event from already in the queue.
            if(event.getEventType()==CascadeZoneEvent.EventType.BOUNDS)
            {
                // Remove old BOUNDS events for the same component.
                final Iterator<CascadeZoneEvent> iQueue = queue.iterator();
                while(iQueue.hasNext())
                {
                    final CascadeZoneEvent oldEvent = iQueue.next();
                    if(
                        (oldEvent.getZone().getComponentId()==event.getZone().getComponentId())
                        &&
                        (oldEvent.getEventType()==CascadeZoneEvent.EventType.BOUNDS)
                      )
                    {
                        iQueue.remove();
                    }
                }
            }
            else if(event.getEventType()==CascadeZoneEvent.EventType.HIDE)
            {
                // Remove BOUNDS or SHOW events for the same component.
                final Iterator<CascadeZoneEvent> iQueue = queue.iterator();
                while(iQueue.hasNext())
                {
                    final CascadeZoneEvent oldEvent = iQueue.next();
                    if(oldEvent.getZone().getComponentId()==event.getZone().getComponentId())
                    {
                        // Remove any previous BOUNDS event for the same component.
                        if(oldEvent.getEventType()==CascadeZoneEvent.EventType.BOUNDS)
                        {
                            iQueue.remove();
                        }
                        // Or discard the SHOW & HIDE events from the queue.
                        else if (oldEvent.getEventType()==CascadeZoneEvent.EventType.SHOW)
                        {
                            // A HIDE that cancels a queued SHOW is not queued itself, so the pair
                            // disappears entirely. If the dispatcher already took the SHOW, the
                            // HIDE is still queued.
                            if (queue.remove(oldEvent))
                            {
                                insert = false;
                            }
                        }
                    }
                }
            }
            else if(event.getEventType()==CascadeZoneEvent.EventType.CLEAR)
            {
                // CLEAR empties the queue and is then queued itself.
                queue.clear();
            }

            if (insert)
            {
                // offer returns false when the queue is full instead of blocking.
                if (!queue.offer(event))
                {
                    // The queue is full, discard the oldest.
                    final CascadeZoneEvent discardedEvent = queue.poll();
                    log.error("The queue was full, we discarded some event: " + discardedEvent);
                    queue.offer(event); // will not throw exception as we have just made room.
                }
            }
        }
    }

    public void run()
    {
        while (true)
        {
            // Interrupts are swallowed, and the loop carries on.
            try
            {
                // Waits up to HEART_BEAT_PERIOD (10 s). If nothing arrives, a HEART_BEAT with an
                // empty zone is sent, so the card gets traffic at least once per period.
                CascadeZoneEvent event = queue.poll(CascadeHeartBeatMonitor.HEART_BEAT_PERIOD, TimeUnit.MILLISECONDS);
                if (event==null)
                {
                    event =  new CascadeZoneEvent(new CascadeZone(),CascadeZoneEvent.EventType.HEART_BEAT);
                }

                final CascadeLayerManagerMBean remoteLayer = CascadeLayerManager.getInstance().getLayerManager(cardIp);
                // With no remote layer available, the event is dropped and logged, not requeued.
                if (remoteLayer==null)
                {
                    log.debug("MBean not ready, unable to dispatch zone event: cardIp=" + cardIp+ ", event=" + event);
                }
                else
                {
                    try
                    {
                        remoteLayer.handleZoneEvent(event);
                        if(log.isDebugEnabled() && event.getEventType()!= CascadeZoneEvent.EventType.HEART_BEAT)
                        {
                            log.debug("Dispatched zone event: cardIp=" + cardIp+ ", event=" + event);
                        }
                    }
                    catch (Exception e)
                    {
                        // The failure is logged only when debug logging is enabled.
                        if(log.isDebugEnabled())
                        {
                            log.error("Error dispatching zone event: cardIp=" + cardIp + ", event=" + event, e);
                        }
                        // On any dispatch failure, all pending events are discarded and the card
                        // is reported as having a connection error.
                        queue.clear();
                        CascadeLayerManager.getInstance().connectionError(cardIp);
                    }
                }
            }
            catch (InterruptedException e)
            {
                // ok
            }
        }
    }
}
