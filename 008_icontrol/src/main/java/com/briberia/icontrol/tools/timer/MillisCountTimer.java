/*
 * Runs one background thread that checks the millisecond counts of registered clients every half
 * second and calls back each client whose count has expired, using a pooled task. Clients register
 * with a fixed number of count slots, arm a slot with startCount, and may cancel it with
 * stopCount. Each armed slot fires at most once. All shared static state is guarded by syncObject.
 * The thread ends by itself once no clients remain, unless a client registers again before its
 * next tick.
 */
package com.briberia.icontrol.tools.timer;

import com.briberia.common.util.ThreadPool;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

////////////////////////////////////////////////////
//                                                //
// Centralized timer counting milliseconds for    //
// registered clients and calling them back       //
// with "timeout" when a count expires.           //
//                                                //
////////////////////////////////////////////////////

public class MillisCountTimer extends Thread {

	/**
	 * Maps each client to its slots, so a client is matched by its own equals and hashCode.
	 */
	private static HashMap timerElts = new HashMap();

	private static boolean started = false;
	/**
	 * started means a thread exists; threadIsRunning set to false asks that thread to end at its
	 * next tick.
	 */
	private static boolean threadIsRunning = false;
	private static Object syncObject = new Object();
	private final static Logger log = Logger.getLogger(MillisCountTimer.class);
	private static boolean leakFinder = false; 

	public static boolean register(MillisCountTimerClient client,
			int numberOfTimers) {
		synchronized (syncObject) {
			if (timerElts.containsKey(client)) {
				return false;
			}
			TimerElement timerElt = new TimerElement(client, numberOfTimers);
			timerElts.put(client, timerElt);
			if ( log.isDebugEnabled() ){
				if ((client instanceof JComponent) && leakFinder){
					((JComponent) client).putClientProperty("dump", Thread.currentThread().getStackTrace());
				}
			}
			// If the thread was asked to stop but has not ended yet, clearing the request keeps it
			// alive instead of starting a second thread.
			if (!threadIsRunning) {
				if (!started) {
					startThread();
				} else {
					threadIsRunning = true;
				}
			}
			return true;
		}
	}

	public static void showElts(){
		Iterator it = timerElts.values().iterator();
		int idx = 0;
		log.info("Registered elts = "+timerElts.size());
		while ( it.hasNext() ){
			TimerElement elt = (TimerElement)it.next();
			String clientInfo = "";
			if (elt.client != null)
				clientInfo = elt.client.toString();
			
			log.info("Elt["+ idx + "] = " + elt + " with client: " + clientInfo);
			
			if ( log.isDebugEnabled() ){
				if (elt.client != null && (elt.client instanceof JComponent) && leakFinder){
					StackTraceElement[] tmp = (StackTraceElement[])((JComponent) elt.client).getClientProperty("dump");
					if ( tmp != null ){
						log.debug("[showElts] Stack trace for client " + idx + ":"); 
						for ( int pos = 3; pos < tmp.length; pos ++ ){
							log.debug("      "+tmp[pos]);
						}
						log.debug("[showElts] " + Arrays.toString(tmp));
					}
				}
			}
			idx ++;
		}
	}
	
	public static boolean unregister(MillisCountTimerClient client) {
		synchronized (syncObject) {
			boolean ret = false;
			if ((client != null) && (timerElts.get(client) != null)) {
				timerElts.remove(client);
				ret = true;
				// Emptying the map only asks the thread to stop; it ends at its next tick.
				if (timerElts.size() == 0 && started) {
					stopThread();
				}
			}
			return ret;
		}
	}

	// wait time in milliseconds
	public static boolean startCount(MillisCountTimerClient client, int idx,
			int wtime) {
		synchronized (syncObject) {
			TimerElement elt = null;
			if ((elt = (TimerElement) timerElts.get(client)) == null) {
				return false;
			}
			// Example: armed at 1000 ms with wtime 2000, the slot fires on the first tick after
			// 3000 ms, which can be up to about half a second late. An idx equal to or beyond the
			// slot count returns false.
			if (idx < elt.numberOfTimers) {
				elt.notified[idx] = false;
				elt.startTime[idx] = System.currentTimeMillis();
				elt.waitTime[idx] = wtime;
				return true;
			}
			return false;
		}
	}

	public static boolean stopCount(MillisCountTimerClient client, int idx) {
		synchronized (syncObject) {
			TimerElement elt = null;
			if ((elt = (TimerElement) timerElts.get(client)) == null) {
				return false;
			}
			// Marking the slot as notified makes the thread skip it, so no timeout is delivered
			// unless startCount arms it again.
			elt.notified[idx] = true;
			return true;
		}
	}

	private static void startThread() {
		started = true;
		threadIsRunning = true;
		MillisCountTimer pt = new MillisCountTimer();
		pt.start();
	}

	private static void stopThread() {
		threadIsRunning = false;
	}

	public MillisCountTimer() {
		super("MillisCountTimer");
	}

	public void run() {
		while (started) {
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
			synchronized (syncObject) {
				if (timerElts.size() == 0) {
					stopThread();
				}
				if (!threadIsRunning) {
					started = false;
				}
				if (started) {
					long time = System.currentTimeMillis();
					Iterator it = timerElts.values().iterator();
					while (it.hasNext()) {
						TimerElement elt = (TimerElement) it.next();
						for (int i = 0; i < elt.numberOfTimers; i++) {
							if (!elt.notified[i]) {
								if (time > elt.startTime[i] + elt.waitTime[i]) {
									// The callback runs on a pool task, so a slow client does not
									// hold syncObject or delay the scan of other slots. The slot
									// is then marked so it fires only once.
									new NotifyTimeoutThread(elt.client,i); 	
									elt.notified[i] = true;
								}
							}
						}
					}
				}
			}
		}
	}

	private static class TimerElement {
		long[] startTime;
		int[] waitTime;
		boolean notified[];
		MillisCountTimerClient client;
		int numberOfTimers;

		TimerElement(MillisCountTimerClient cl, int nt) {
			client = cl;
			numberOfTimers = nt;
			
			startTime = new long[nt];
			waitTime = new int[nt];
			notified = new boolean[nt];
			// Slots start as notified, so none fires until startCount arms it.
			for (int i = 0; i < nt; i++) {
				notified[i] = true;
			}
		}
	}
	
	private class NotifyTimeoutThread implements Runnable {
		
		MillisCountTimerClient client;
		int idx;
		
		NotifyTimeoutThread(MillisCountTimerClient _client, int _idx){
			client = _client;
			idx = _idx;
			ThreadPool.start( this, "MillisCountTimer.NotifyTimeoutThread");
		}
		
		public void run(){
			client.timeout(idx);
		}
	}

}
