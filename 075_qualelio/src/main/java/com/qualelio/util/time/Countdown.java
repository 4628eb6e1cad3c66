package com.qualelio.util.time;

import com.qualelio.util.ds.Pair;
import com.qualelio.util.ds.Queue;
import com.qualelio.util.log.SysInfo;

/**
 * Background timer. Each request is a Pair of (Long trigger time, Pair(recipient, payload)). Every
 * POLL_INTERVAL ms, requests whose time has passed are fired on this thread and dropped.
 */
public class Countdown implements Runnable {
	/* =============================================================
	 ======================= CONSTANTS ===========================
	 ============================================================= */

	protected final static int POLL_INTERVAL = 500;
	
	/* =============================================================
	 =========================== DATA ============================
	 ============================================================= */

	protected String name;
	protected Queue incoming = null;
	protected Object[] pending = null;

	protected boolean running;

	/* =============================================================
	 ========================== UTILITY ==========================
	 ============================================================= */

	public void run() {
		SysInfo.getLog().trace("Countdown.run(): thread is starting");
		
		running = true;
		
		while (running) {
			try {
				int destOffset = 0;
				Object[] newPending;
	
				// Checked first because removeAll() blocks while the queue is empty, which would
				// stall firing of already pending requests.
				if (incoming.size() > 0) {
					newPending = incoming.removeAll();
				} else {
					newPending = new Object[0];
				}
	
				// create a new array for pending requests
				Object[] allPending = new Object[newPending.length + pending.length];
	
				// build large array of newly added and old pending
				long now = System.currentTimeMillis();
				for (int i = 0; i < newPending.length; i++) {
					long triggerTime = ((Long) ((Pair) newPending[i]).first).longValue();
	
					// Strictly earlier than now. A request due in the current millisecond waits
					// for a later pass, so a zero or negative timeout fires on the next pass or
					// so.
					if (triggerTime < now) {
						// if we're done, trigger on the object - don't put in list
						Pair notification = (Pair) ((Pair) newPending[i]).second;
						
						try {
							((ICountdownNotification) notification.first).countdownTrigger(notification.second);
						} catch (RuntimeException e) {
							SysInfo.getLog().warning("Countdown.run() : trigger callback failed: " + e);
						}
					} else {
						allPending[destOffset++] = newPending[i];
					}
				}
				
				// re-add already pending requests to the new array
				for (int i = 0; i < pending.length; i++) {
					long triggerTime = ((Long) ((Pair) pending[i]).first).longValue();
	
					if (triggerTime < now) {
						// if we're done, trigger on the object - don't put in list
						Pair notification = (Pair) ((Pair) pending[i]).second;
						
						try {
							((ICountdownNotification) notification.first).countdownTrigger(notification.second);
						} catch (RuntimeException e) {
							SysInfo.getLog().warning("Countdown.run() : trigger callback failed: " + e);
						}
					} else {
						allPending[destOffset++] = pending[i];
					}
				}
	
				// create a new pending array and fill it with the valid trigger items
				pending = new Object[destOffset];
	
				// Keeps only requests not yet due. New requests come before older ones, so order
				// is not by trigger time.
				System.arraycopy(allPending, 0, pending, 0, destOffset);
				
				try {
				  // Firing can be late by up to this interval plus the time the callbacks take.
				  Thread.currentThread().sleep(POLL_INTERVAL);
				} catch (InterruptedException e) {
					SysInfo.getLog().warning("Countdown.run() : Interrupted but continuing");
				}
			} catch (OutOfMemoryError oom) {
				// After an OutOfMemoryError the loop tries to reclaim memory and carries on with
				// the next pass.
				System.gc();
				System.runFinalization();
			}
		}
		
		SysInfo.getLog().info("Countdown service for " + name + " is terminated.");
		SysInfo.getLog().trace("Countdown.run(): thread is exiting");
	}

	public void shutdown() {
		running = false;
	}
	
	public void countdown(ICountdownNotification recipient, Object payload, long timeoutInMS) {
		// Absolute wall-clock deadline in milliseconds.
		long triggerTime = System.currentTimeMillis() + timeoutInMS;

		// add new request into incoming
		incoming.insert(new Pair(new Long(triggerTime), new Pair(recipient, payload)));
	}

	/**
	 * default constructor assigns default name to this counter
	 */
	public Countdown() {
		this("Unknown");
	}

	/**
	 * allows us to define a particular name for this countdown
	 * @param newName - name to use
	 */
	public Countdown(String newName) {
		name = newName;
		// Starts with room for 100 queued requests and grows by 50 whenever it fills.
		incoming = new Queue(100, 50);
		pending = new Object[0];
	}
}
