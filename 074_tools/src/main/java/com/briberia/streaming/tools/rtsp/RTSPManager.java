/*
 * Keeps one shared registry of RTSP sessions and drives them from a background daemon thread that
 * wakes periodically. On each pass it sends every session with a listener a check event, and it
 * updates any session that asks for it. Sessions are stored twice under the hashmapSessions lock:
 * in a map keyed by their hashCode for lookup by ID, and in a Vector that keeps insertion order
 * for iteration. Listeners are kept in a separate map, one per session key. Start and stop events
 * are detected by comparing a session's state before and after update(), and are queued to a
 * second daemon thread that calls the listeners.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.streaming.tools.SdpFile;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RTSPManager implements Runnable
{
	private static final Logger log = Logger.getLogger(RTSPManager.class);

	/**
	 * Track selection values for createRTSPSession(String, int).
	 */
	public static final int AUDIO_TRACKS = 1;
	public static final int VIDEO_TRACKS = 2;
	public static final int APPLICATION_TRACKS = 4;
	public static final int FIRST_AUDIO_TRACK_ONLY = 16;
	public static final int FIRST_VIDEO_TRACK_ONLY = 32;
	/**
	 * Equals 7, the audio, video and application bits together; the FIRST_*_ONLY flags are outside
	 * it.
	 */
	public static final int ALL_TRACKS = AUDIO_TRACKS | VIDEO_TRACKS | APPLICATION_TRACKS;
	
	/**
	 * Both collections always hold the same sessions and change together only inside a lock on
	 * this map, so the map doubles as the lock for the Vector.
	 */
	private HashMap	hashmapSessions = new HashMap();
	private Vector	vectorSessions = new Vector();
	
	/**
	 * Holds at most one listener per session key; adding a second listener for the same key
	 * replaces the first.
	 */
	private HashMap hashmapEvtListeners = new HashMap();
	
	private EventDispatcher eventDispatcher = new EventDispatcher();
	
	/**
	 * The loop in run() keeps going only while this still names the running thread; nulling it is
	 * the stop signal.
	 */
	private volatile Thread blinker;
	
	private static RTSPManager _instance = null;
	
	/**
	 * These are read again on each pass of run(), so changes made through setBackgroundDelays take
	 * effect without a restart.
	 */
	private static int MIN_BACKGROUND_DELAY = 500; // ms
	private static int MAX_BACKGROUND_DELAY = 2000; // ms
	
	protected RTSPManager()
	{
		startBackgroundThread();
		eventDispatcher.start();
	}
	
	public static synchronized RTSPManager getInstance()
	{
		if (_instance == null)
			_instance = new RTSPManager();
		return _instance;
	}

	/**
	 * _instance is cleared before the old manager shuts down, so a later getInstance() builds a
	 * fresh manager with new threads.
	 */
	public static synchronized void halt()
	{
		if (_instance != null)
		{
			RTSPManager tmp = _instance;
			_instance = null;
			tmp._halt();
		}
	}
	
	public static void setRtspTimeout(int timeout)
	{
		RTSPClient.setRtspTimeout(timeout);
	}
	
	public static void setBackgroundDelays(int min, int max)
	{
		MIN_BACKGROUND_DELAY = min;
		MAX_BACKGROUND_DELAY = max;
	}
	
	/**
	 * Returns the largest getIndicator() value among the sessions; with no sessions, or only
	 * indicators of zero or below, the result is 0.
	 */
	public int getMasterIndicator()
	{
		int finalAnswer = 0;
		
		synchronized (hashmapSessions)
		{
			for (int i = 0; i < vectorSessions.size(); i++) {
				RTSPSession s = (RTSPSession) vectorSessions.get(i);
				int tmp;
				if ((tmp = s.getIndicator()) > finalAnswer) {
					finalAnswer = tmp;
				}
			}
		}
		return finalAnswer;
	}
	
	public void printSessionsStatus() {
		synchronized (hashmapSessions)
		{
			System.out.println("+--------- RTSPManager.printSessionsStatus()");
			for (int i = 0; i < vectorSessions.size(); i++) {
				RTSPSession s = (RTSPSession) vectorSessions.get(i);
				TrackInfo[] t = s.getTrackInfos();
				System.out.println("+- " + s);
				if (t != null) {
					for (int j = 0; j < t.length; j++) {
						System.out.println("+-- " + t[j]);
					}
				}
			}
			System.out.println("+-------------------------------------------");
		}
	}
	
	/**
	 * Only the low three bits decide the selector. For example, 7 or 23 selects all tracks; 3
	 * (audio|video) is not ALL_TRACKS, so the video bit picks the first-video selector; 16 alone
	 * matches no tested bit and gives the null selector.
	 */
	public int createRTSPSession(String aURL, int track_options) throws MalformedURLException
	{
		TrackSelector selector;
		
		// Create a proper track selector:
		if ((track_options & ALL_TRACKS) == ALL_TRACKS) { // Select all tracks
			selector = DefaultTrackSelectors.getAllTracksSelector();
		} else {
			// otherwise prefer the first video track, then the first audio track
			if ((track_options & VIDEO_TRACKS) !=0 ) {
				selector = DefaultTrackSelectors.getFirstVideoTrackSelector();
			} else if ((track_options & AUDIO_TRACKS) !=0 ) {
				selector = DefaultTrackSelectors.getFirstAudioTrackSelector();
			} else {
				selector = DefaultTrackSelectors.getNullSelector();
			}
		}
		
		return createRTSPSession(aURL, selector);
	}

	public int createRTSPSession(String aURL, TrackSelector selector) throws MalformedURLException
	{
		RTSPSession s = new RTSPSession(aURL, selector);
		manageSession(s);
		return s.getSessionID();
	}
	
	/**
	 * Same as the two-argument form, except the console listener is attached before the session is
	 * registered.
	 */
	public int createRTSPSession(String aURL, TrackSelector selector, ConsoleChannel.ConsoleChannelListener in_Listener) throws MalformedURLException
	{
		RTSPSession s = new RTSPSession(aURL, selector);
		s.addConsoleListener(in_Listener);
		manageSession(s);
		return s.getSessionID();
	}
	
	/**
	 * Any failure, including an unknown ID, is logged and gives null rather than an exception.
	 */
	public SdpFile getSdpFile(int id)
	{
		try {
			return getManagedSession(id).getSdpFile();
		} catch (Exception e) {
			log.error("getSdpFile", e);
			return null;
		}
	}
	
	public void triggerSessionCheck(int id)
	{
		try {
			RTSPSession session = getManagedSession(id);
			session.triggerSessionCheck();
		} catch (Exception e) {
			log.error("triggerSessionCheck", e);
		}
	}
	
	public void disableSessionCheck(int id)
	{
		try {
			RTSPSession session = getManagedSession(id);
			session.disableSessionCheck();
		} catch (Exception e) {
			log.error("disableSessionCheck", e);
		}
	}
	
	public TrackInfo[] getTrackInfos(int id) throws IOException
	{
		RTSPSession s = getManagedSession(id);
		return s.getTrackInfos();
	}
	
	public boolean isStreaming(int id) throws IOException
	{
		RTSPSession s = getManagedSession(id);
		return s.isStreaming();
	}
	
	public boolean hasFailed(int id) throws IOException
	{
		RTSPSession s = getManagedSession(id);
		return s.hasFailed();
	}

	/**
	 * Calls doUpdate right away so a listener can get its started event without waiting for the
	 * background pass.
	 */
	public void startSession(int id) throws IOException
	{
		RTSPSession s = getManagedSession(id);
		s.startStreaming();
		doUpdate(s);
	}
	
	public void initSession(int id) throws IOException
	{
		RTSPSession s = getManagedSession(id);
		s.initStreaming();
		doUpdate(s);
	}
	
	public void setListenningPort(int id, int index, int port) throws IOException
	{
		RTSPSession s = getManagedSession(id);
		s.setListenningPort(index, port);
	}
	
	public void stopSession(int id) throws IOException
	{
		RTSPSession s = getManagedSession(id);
		s.stopStreaming();
	}
	
	public void pauseSession(int id) throws IOException
	{
		RTSPSession s = getManagedSession(id);
		s.pauseStreaming();
	}
	
	/**
	 * The lookup and unregistering happen under one lock, so no other thread can remove the
	 * session between them; stopImmediate runs after the lock is released.
	 */
	public void removeSession(int id) throws IOException
	{
		RTSPSession s;
		
		synchronized (hashmapSessions)
		{
			s = getManagedSession(id);
			unmanageSession(s);
		}
		
		s.stopImmediate();
	}
	
	public void startAllSessions()
	{
		synchronized (hashmapSessions)
		{
			for (int i = 0; i < vectorSessions.size(); i++) {
				RTSPSession s = (RTSPSession)vectorSessions.get(i);
				s.startStreaming();
			}
		}
	}
	
	public void stopAllSessions()
	{
		synchronized (hashmapSessions)
		{
			for (int i = 0; i < vectorSessions.size(); i++) {
				RTSPSession s = (RTSPSession)vectorSessions.get(i);
				s.stopStreaming();
			}
		}
	}
	
	public void pauseAllSessions()
	{
		synchronized (hashmapSessions)
		{
			for (int i = 0; i < vectorSessions.size(); i++) {
				RTSPSession s = (RTSPSession)vectorSessions.get(i);
				s.pauseStreaming();
			}
		}
	}

	/**
	 * The size is taken once and index 0 is read each time, because unmanageSession shrinks the
	 * Vector on every step.
	 */
	public void removeAllSessions()
	{
		synchronized (hashmapSessions)
		{
			int len = vectorSessions.size();
			for (int i = 0; i < len; i++) {
				RTSPSession s = (RTSPSession)vectorSessions.get(0);
				unmanageSession(s);
				s.stopImmediate();
			}
		}
	}
	
	public void run()
	{
		Thread thisThread = Thread.currentThread();
		blinker = thisThread;
		int i = 0;
		int delay = MIN_BACKGROUND_DELAY;
		
		thisThread.setPriority(Thread.MAX_PRIORITY);
			
		// When the thread is stopped, the sleep is interrupted; the exception is logged and the
		// loop condition then fails.
		while (blinker == thisThread) {
			try {
				Thread.sleep(delay);
				
				// The size check and get are not done as one locked step, so a session removed in
				// between can push the index out of range. The catch below then ends this pass,
				// and the next pass starts again from zero.
				i = 0; /* assign zero: we may get an exception in the inner
				          part of this loop. */
				try {
					RTSPSession sess;
					
					for (; i < vectorSessions.size(); i++) {
						synchronized (hashmapSessions) {
							sess = (RTSPSession)vectorSessions.get(i);
						}
						
						// Checks and updates run outside the session lock, so slow session work
						// does not block callers that register or remove sessions.
						doCheck(sess);
						if (sess.requiresUpdate()) {
							doUpdate(sess);
						}
					}
				} catch (ArrayIndexOutOfBoundsException e) {
				}
				
				synchronized (hashmapSessions)
				{
					int len;
					// With sessions, the next sleep is MIN_BACKGROUND_DELAY (500 ms by default);
					// with none, it is MAX_BACKGROUND_DELAY (2000 ms).
					if ((len = vectorSessions.size()) > 0) {
						delay = MIN_BACKGROUND_DELAY;
					} else {
						// if we have nothing to manage: snail delay
						delay = MAX_BACKGROUND_DELAY;
					}
				}
			} catch (InterruptedException e) {
				log.error(e);
			}
		}
	}
	
	/**
	 * Paused counts as streaming for the before state. Streaming or paused going to neither sends
	 * a stopped event. Not streaming and not paused going to streaming sends a started event.
	 * Paused to streaming, or streaming to paused, sends nothing. The state is only sampled when a
	 * listener exists.
	 */
	private void doUpdate(RTSPSession sess)
	{
		try
		{
			RTSPEventListener listener = getEventListener(sess.hashCode());
			RTSPEvent event = null;
			boolean wasStreaming = false;
			
			if (listener != null) {
				wasStreaming = sess.isStreaming() | sess.isPaused();
			}
			
			sess.update();
			
			if (listener != null) {
				if ((wasStreaming) && (!sess.isStreaming()) && (!sess.isPaused())) {
					// stream has just stopped and is not a paused stream
					// send a RTSPEventStopped
					event = new RTSPEventStopped(sess.hashCode(), sess.getStatus());
				} else if ((!wasStreaming) && (sess.isStreaming())) {
					// stream has just started
					// send a RTSPEventStarted
					event = new RTSPEventStarted(sess.hashCode(),
							sess.getStatus(),
							sess.getTrackInfos());
				}
				
				if (event != null) {
					eventDispatcher.send(listener, event);
				}
			}			
		} catch (ArrayIndexOutOfBoundsException e) {
			log.error(e);
		}
	}
	
	/**
	 * Sends a status event on every background pass, but only for sessions that have a listener.
	 */
	private void doCheck(RTSPSession sess)
	{
		try
		{
			RTSPEventListener listener = getEventListener(sess.hashCode());
			RTSPEvent event = null;
			
			if (listener != null) {
				event = new RTSPEventCheck(sess.hashCode(), sess.getStatus());
			}
			
			if (event != null) {
				eventDispatcher.send(listener, event);
			}
		} catch (ArrayIndexOutOfBoundsException e){
			log.error(e);
		}
	}

	/**
	 * Event delivery stops first, then the polling thread, then every session is stopped and
	 * unregistered.
	 */
	private void _halt()
	{
		
		eventDispatcher.stop();
		
		stopBackgroundThread();
		removeAllSessions();
	}
	
	/**
	 * A session whose key is already present is ignored, so the map and the Vector never get a
	 * duplicate.
	 */
	private void manageSession(RTSPSession s)
	{
		Integer key = new Integer(s.hashCode());
		
		synchronized (hashmapSessions)
		{
			if (!hashmapSessions.containsKey(key)) {
				hashmapSessions.put(key, s);
				vectorSessions.add(s);
			}
		}
	}
	
	/**
	 * The session's listener is removed even if the session was not registered.
	 */
	private void unmanageSession(RTSPSession s)
	{
		Integer key = new Integer(s.hashCode());
		
		synchronized (hashmapSessions)
		{
			if (hashmapSessions.containsKey(key)) {
				hashmapSessions.remove(key);
				vectorSessions.remove(s);
			}
		}
		removeRtspEventListener(s.hashCode());
	}
	
	/**
	 * An unknown ID is reported as an IOException, which the public per-session methods pass on or
	 * log.
	 */
	private RTSPSession getManagedSession(int id) throws IOException
	{
		RTSPSession s;
		
		synchronized (hashmapSessions) {
			if ((s = (RTSPSession)hashmapSessions.get(new Integer(id))) == null) {
				throw new IOException("Invalid streaming session ID (RTSPManager)["
						+ id + "]");
			}
		}
		return s;
	}

	private void startBackgroundThread()
	{
		// Daemon, so this thread alone does not keep the JVM running.
		Thread t = new Thread(this, "RTSPManager main thread");
		t.setDaemon(true);
		t.start();
	}
	
	private void stopBackgroundThread()
	{
		Thread tmp = blinker;
		blinker = null;
		if (tmp != null)
			tmp.interrupt(); // Termine le sleep...
	}
	
	public void addRtspEventListener(RTSPEventListener l, int sessionId)
	{
		synchronized (hashmapEvtListeners)
		{
			Integer key = new Integer(sessionId);
			hashmapEvtListeners.put(key, l);
		}
	}
	
	/**
	 * Removes only if l is the very instance (==) mapped to that ID; a different listener stays.
	 */
	public void removeRtspEventListener(RTSPEventListener l, int sessionId)
	{
		synchronized (hashmapEvtListeners)
		{
			Integer key = new Integer(sessionId);
			Object obj = hashmapEvtListeners.get(key);
			
			if (obj == l) {
				hashmapEvtListeners.remove(key);
			}
		}
	}
	
	public void removeRtspEventListener(int sessionId)
	{
		synchronized (hashmapEvtListeners)
		{
			Integer key = new Integer(sessionId);
			hashmapEvtListeners.remove(key);
		}
	}
	
	/**
	 * Removes every key mapped to l; it.remove() is used so the key set can be changed while it is
	 * being walked.
	 */
	public void removeRtspEventListener(RTSPEventListener l)
	{
		Iterator it;
		
		synchronized (hashmapEvtListeners)
		{
			for (it = hashmapEvtListeners.keySet().iterator(); it.hasNext(); )
			{
				Integer key = (Integer)it.next();
				RTSPEventListener rel = (RTSPEventListener)hashmapEvtListeners.get(key);
				if (rel == l) {
					it.remove();
				}
			}
		}
	}
	
	private RTSPEventListener getEventListener(int sessionId)
	{
		synchronized (hashmapEvtListeners)
		{
			Integer key = new Integer(sessionId);
			Object obj = hashmapEvtListeners.get(key);
			return (RTSPEventListener)obj;
		}
	}
	
	/**
	 * Pairs a listener with its event so both travel through the queue together.
	 */
	static class EventEntry
	{
		public RTSPEventListener listener;
		public RTSPEvent event;
		
		public EventEntry(RTSPEventListener l, RTSPEvent e)
		{
			listener = l;
			event = e;
		}
	}
	
	/**
	 * Listener callbacks run on this thread, not on the polling thread or the caller's thread.
	 * Events are delivered one at a time, in queue order.
	 */
	static class EventDispatcher implements Runnable
	{
		private volatile Thread blinker;
		private MTQueue evtQueue = new MTQueue();
		
		public void send(RTSPEventListener l, RTSPEvent e)
		{
			evtQueue.send(new EventEntry(l, e));
		}
		
		public void run()
		{
			Thread thisThread = Thread.currentThread();
			blinker = thisThread;
			thisThread.setPriority(Thread.MAX_PRIORITY);
			
			while (blinker == thisThread)
			{
				try {
					EventEntry entry = (EventEntry)evtQueue.get();
					// An exception from a listener is logged by the last catch and delivery
					// continues with the next entry.
					entry.listener.rtspUpdate(entry.event);
				} catch (MTQueue.Closed ce) {
					log.debug("RTSPManager EventDispatcher quitting because event queue closed");
					return;
				} catch (InterruptedException ie) {
					log.debug("RTSPManager EventDispatcher quitting on InterruptedException", ie);
					return;
				} catch (Exception e) {
					log.error("Exception in RTSPManager EventDispatcher", e);
				}
			}
		}
		
		public void start()
		{
			Thread t = new Thread(this, "RTSPManager EventDispatcher thread");
			t.setDaemon(true);
			t.start();
		}
		
		/**
		 * Closing the queue or interrupting the thread makes a blocked get() throw, and both cases
		 * end run().
		 */
		public void stop()
		{
			Thread tmp = blinker;
			blinker = null;
			evtQueue.close();
			if (tmp != null) {
				tmp.interrupt();
			}
		}
	}
}
