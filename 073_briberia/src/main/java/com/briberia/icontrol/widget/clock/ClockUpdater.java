/*
 * Drives clocks that have no live time source: a daemon Timer fires once a second, aligned to
 * whole seconds, and passes the current system time to every registered ClockUI through
 * updateTime. ClockUI adds and removes itself, and each tick walks the set under its lock.
 */
package com.briberia.icontrol.widget.clock;

import com.briberia.icontrol.widget.util.MBeanConnectors;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClockUpdater {
	
	private static final Log log = LogFactory.getLog(ClockUpdater.class);

	private Set<ClockUI> clocks = Collections.synchronizedSet(new HashSet<ClockUI>());
	
	private Timer timer = new Timer("Clock Updater Timer", true);
	
	private TimerTask task;
	
	public ClockUpdater() {
		registerTask();
	}
	
	private void registerTask() {
		if (MBeanConnectors.XEDIT_IS_RUNNING) {
			return;
		}
		// Rescheduling cancels and purges the current task so only one task ticks.
		if (task != null) {
			task.cancel();
			timer.purge();
		}
		
		task = new TimerTask() {
			private Calendar internalCalendar = Calendar.getInstance();
			
			/*
			 * (non-Javadoc)
			 * 
			 * @see java.util.TimerTask#run()
			 */
			@Override
			public void run() {
				internalCalendar.setTimeInMillis(System.currentTimeMillis());
				
				synchronized(clocks) {
					for (Iterator<ClockUI> itr = clocks.iterator(); itr.hasNext(); ) {
						ClockUI clock = itr.next();
						clock.updateTime(internalCalendar);
					}
				}
				
				// A tick more than 50 ms past the second has drifted, so the task is rebuilt and
				// realigned.
				long ms = internalCalendar.get(Calendar.MILLISECOND); 
				if (ms > 50) {
					// Alert the log that we need to resync the timer
					log.info("Adjusting ClockUpdater since we are " + ms + " off.");
					registerTask();
				}
				if (log.isDebugEnabled()) {
					log.debug("Got timer execute at " + ms + " ms.");
				}
			}
		};
		// Delay to the next whole second: at a time ending in 345 ms it is 655 ms.
		long delay = 1000 - (System.currentTimeMillis() % 1000);
		timer.scheduleAtFixedRate(task, delay, 1000);
	}
	
	public void registerClock(ClockUI clock) {
		clocks.add(clock);
		// Updates right away instead of waiting for the next tick.
		clock.updateTime(Calendar.getInstance());
	}

	public boolean deregisterClock(ClockUI clock) {
		return clocks.remove(clock);
	}
}
