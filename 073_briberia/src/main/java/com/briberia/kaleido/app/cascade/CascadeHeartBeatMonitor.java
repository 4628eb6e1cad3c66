/*
 * Expires owner systems that stop sending heart beats. notifyAlive records the time each owner was
 * last heard from, and a background thread started by the constructor removes owners that have
 * been silent for 30 seconds. For each removed owner, it asks CascadeLayerManager to clean up on
 * the Swing event thread. HEART_BEAT_PERIOD is a third of that timeout.
 */
package com.briberia.kaleido.app.cascade;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.SwingUtilities;

public class CascadeHeartBeatMonitor
    implements Runnable
{
    private static final int HEART_BEAT_TIMEOUT = 30000;
    public static final int HEART_BEAT_PERIOD = 10000; // Heart beat each 10 seconds
    private final Map<String, Long> timestamps = Collections.synchronizedMap(new HashMap<String, Long>());

    public CascadeHeartBeatMonitor()
    {
        final Thread thread = new Thread(this);
        thread.start();
    }

    public void run()
    {
        while (true)
        {
            final long now = System.currentTimeMillis();
            long smallestTimestamp = now;
            long sleepDelay;

            synchronized (timestamps)
            {
                // Looping over a copy lets entries be removed inside the loop, and notifyAlive's
                // put locks the same map, so it waits until the scan ends.
                for (final String ownerSystemId : new HashSet<String>(timestamps.keySet()))
                {
                    final long lastTimestamp = timestamps.get(ownerSystemId);
                    final long delta  = now - lastTimestamp;
                    if (delta>=HEART_BEAT_TIMEOUT)
                    {
                        timestamps.remove(ownerSystemId);
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                CascadeLayerManager.getInstance().cleanup(ownerSystemId);
                            }
                        });
                    }
                    else
                    {
                        smallestTimestamp = Math.min(smallestTimestamp, lastTimestamp);
                    }
                }
                final long smallestTimestampDelta = now - smallestTimestamp;
                // Sleeps until the oldest surviving entry would expire: refreshed 12 s ago gives
                // 18000 ms, and no entries gives the full 30000 ms. Expired entries are dropped
                // first, so the delay is always positive.
                sleepDelay = HEART_BEAT_TIMEOUT - smallestTimestampDelta;
            }

            try
            {
                Thread.sleep(sleepDelay);
            }
            catch (InterruptedException e)
            {
                // ok
            }
        }
    }

    public void notifyAlive(CascadeZoneEvent event)
    {
        final CascadeZone zone = event.getZone();
        // Events without a zone are ignored, and a repeated owner id just overwrites its earlier
        // time.
        if (zone==null)
        {
            return ;
        }
        timestamps.put(zone.getOwnerSystemId(), System.currentTimeMillis());
    }
}
