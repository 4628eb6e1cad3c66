package com.briberia.icontrol.panel.tools;

import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.controls.MTAudioMeterEffectControl;
import com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl;
import com.briberia.streaming.tools.media.controls.MTOverloadCounterControl;
import com.briberia.streaming.tools.media.effect.audio.MTAudioMeterEffect;
import com.briberia.streaming.tools.media.renderer.video.MTAudioMeterDataRenderer;
import com.briberia.streaming.tools.rtsp.DefaultTrackSelectors;
import com.briberia.streaming.tools.rtsp.RTSPEvent;
import com.briberia.streaming.tools.rtsp.RTSPEventListener;
import com.briberia.streaming.tools.rtsp.RTSPEventStopped;
import com.briberia.streaming.tools.rtsp.RTSPManager;
import com.briberia.streaming.tools.rtsp.TrackInfo;
import com.briberia.streaming.tools.rtsp.TrackSelector;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import javax.media.Codec;
import javax.media.Control;
import javax.media.GainControl;
import javax.media.Manager;
import javax.media.Processor;
import javax.media.control.TrackControl;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.DataSource;
import javax.media.renderer.VideoRenderer;
import javax.media.rtp.InvalidSessionAddressException;
import javax.media.rtp.RTPManager;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.event.ByeEvent;
import javax.media.rtp.event.InactiveReceiveStreamEvent;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;
import javax.media.rtp.event.StreamMappedEvent;

import org.apache.log4j.Logger;

/**
 * Multimedia stream reader.<br>
 * <strong>NOTE: <i>Most methods in this class are NOT thread-safe (although they might seem)</i></strong>
 */
public class StreamReader implements ReceiveStreamListener, RTSPEventListener {

	private static final Logger log = Logger.getLogger(StreamReader.class);
	
	/**
	 * Media players array (one per received stream)
	 */
	private Processor[] mediaPlayers = null;
	
	/**
	 * Used to help growing the mediaPlayers array
	 */
	private int mpIndex = 0;

	/**
	 * Current source URL
	 */
	private String mURL = null;
	
	/**
	 * Current track selector
	 */
	private TrackSelector mSelector = null;
	
	/**
	 * GUI
	 */
	private PanelPlayerInterface panelPlayer = null;	
	
	/**
	 * RTP Managers array.
	 */
	protected RTPManager[] rtpManagers = null;
	
	/**
	 * Current RTSP session
	 */
	private int session = -1;
	
	/**
	 * RTP session address
	 */
	private SessionAddress destSessionAddress;

	/**
	 * InetAddress destination
	 */
	private InetAddress destInetAddress = null;
	
	/**
	 * Process transitions synchronizer object.
	 */
	private Boolean syncTransition = Boolean.FALSE;
	
	/**
	 * StartPlayers synchronizer object.
	 */
	private Integer syncStartPlayers = new Integer(0);
	
	private volatile boolean started = false;
	
	private volatile boolean initInProgress = false;
	
	
	/**
	 * Panel player constructor.
	 * @param panelPlayer GUI that displays the stream
	 */
	public StreamReader(PanelPlayerInterface panelPlayer) {
		this.panelPlayer = panelPlayer;
	}

	
	/**
	 * Initialize by connecting on the given RTSP URL.
	 * Selects all tracks to be played.
	 * @param iUrl RTSP URL, <b>cannot be NULL</b>
	 * @throws IllegalArgumentException if parameter isn't a good url
	 * @see #init(String, TrackSelector)
	 */
	public void init(String iUrl) {
		init(iUrl, DefaultTrackSelectors.getAllTracksSelector());
	}
	
	/**
	 * Initialize by connecting on the given RTSP URL.
	 * @param iUrl RTSP URL, <b>cannot be NULL</b>
	 * @param selector a track selector, might be null
	 * @throws IllegalArgumentException if parameter isn't a good url
	 * @throws IllegalStateException if its not a good time to init (eg. is already running or closing)
	 * @see com.briberia.streaming.tools.rtsp.RTSPManager
	 */
	public void init(String iUrl, TrackSelector selector) {
		// Make sure url isn't null
		if (iUrl == null) {
			throw new IllegalArgumentException(
				"Input URL can't be null");
		}
		// Make sure its an RTSP URL
		if (! iUrl.startsWith("rtsp://")) {
			throw new IllegalArgumentException(
				"Input URL must used protocol RTSP");
		}
		// Make sure URL is OK...
		try {
			String tmp = "http"+iUrl.substring(4);
			URL checkUrl = new URL(tmp);
			tmp = checkUrl.getHost();
			if (tmp == null || tmp.length() == 0) {
				throw new IllegalArgumentException(
					"Input URL didn't specify host address");
			}
			tmp = checkUrl.getFile();
			if (tmp == null || tmp.length() == 0) {
				throw new IllegalArgumentException(
					"Input URL didn't specify stream source (SDP file)");
			}
		} catch (MalformedURLException mue) {
			throw new IllegalArgumentException(
				"Input URL invalid: "+mue.getMessage());
		}
		
		// Make sure we can set a transition now
		synchronized(syncTransition) {
			if (syncTransition.booleanValue()) {
				throw new IllegalStateException(
					"Not a good time to do init now since the StreamReader is either starting or closing");
			} else {
				syncTransition = Boolean.TRUE;
				// started is raised before doInit, so a close() arriving during init can still
				// flag the abort.
				started = true;
				initInProgress = true;
			}
		}
		
		// Initialize
		try {
			// Failures are only logged; the caller never sees an exception from the connection
			// itself.
			doInit(iUrl, selector);
		} catch (Exception e) { log.error("init", e); }
		
		// End the transition, unless players are still being started
		synchronized(syncTransition) {
			log.info("init - Done.");
			initInProgress = false;
			synchronized(syncStartPlayers) {
				// If players are still being started, the master start clears the flag itself once
				// it finishes and initInProgress is false.
				if (syncStartPlayers.intValue() == 0) {
					syncTransition = Boolean.FALSE;
				}
			}
		}
	}
	
	/**
	 * Checks if the StreamReader is currently busy.
	 * If another transition or a (re)-init is in progress, the StreamReader is said to be busy.
	 * @return true if busy, otherwise false
	 */
	public boolean isBusy() {
		boolean booleanValue = false;
		synchronized(syncTransition) {
			booleanValue = syncTransition.booleanValue();
		}
		return booleanValue;
	}
	
	/**
	 * We set conditions to quit and force the streaming to stop...
	 * This call is immediate; however if the StreamReader is busy while this 
	 * call is in progress, the StreamReader will wait for the current transition to be over
	 * before closing...
	 * This method fails silently if StreamReader is busy and will not close... then.
	 * @see #isBusy()
	 */
	public void close() {
		// Cleared before the busy check, so an init, restart or player start in progress sees it
		// and closes itself.
		started = false;
		
		synchronized(syncTransition) {
			if (syncTransition.booleanValue()) {
				log.warn("close - I'm busy now, but will abort streaming shortly...");
				return;
			} else {
				syncTransition = Boolean.TRUE;
			}
		}
	
		try {
			doClose();
		} catch (Exception e) { log.error("close - Exception", e); }
		
		synchronized(syncTransition) {
			syncTransition = Boolean.FALSE;
		}
	}

	
	
	private void doInit(String filePath, TrackSelector selector) {
		try {
			// Prepares the MediaPlayer with the URL
			setSource(filePath, selector);
			
			// If was stopped while initalizing, get out
			if (! started) {
				try {
					// close() returned early while init held the transition, so the deferred close
					// is done here.
					doClose();					
				} catch (Exception e) { log.warn("doInit - Ignored exception", e); }
			}
		} catch (Exception e) {
			log.error("doInit - ("+filePath+") Error during creation of the players");
		} 
	}
	
	/**
	 * Stop streaming and does the clean-up thing.
	 */
	private void doClose() {
		// The RTSP session is removed first, then the processors, then the RTP managers; each
		// array is set to null so a later init starts fresh.
		if (session != -1) {
			try {
				RTSPManager.getInstance().removeSession(session);
				log.info("doClose - removed session: " + session);
				session = -1;
			} catch (IOException ioe) { log.error("doClose - Exception", ioe); }
		}
		
		try {
			if (mediaPlayers != null) {
				for (int i = 0; i < mediaPlayers.length; i++) {
					if (mediaPlayers[i] != null) {
						mediaPlayers[i].close();
						mediaPlayers[i] = null;
					}
					Thread.yield();
				}
				mediaPlayers = null;
			}
			// Also stop... rtpManagers
			if (rtpManagers != null) {
				for (int i = 0; i < rtpManagers.length; i++) {
					if (rtpManagers[i] != null) {
						rtpManagers[i].removeTargets("closing");
						rtpManagers[i].dispose();
						rtpManagers[i] = null;
					}
				}
				rtpManagers = null;
			}
		} catch (Exception e) {
			log.error("doClose - Could not close media player", e);
		}
	}
	
	/**
	 * Prepares to restart streaming, after EOS has been signaled.
	 */
	private void processEndOfStreams() {
		synchronized(syncTransition) {
			// Only one restart at a time. A ByeEvent and an RTSP stop arriving together give a
			// single reconnect, and none starts while init or close holds the transition.
			if (syncTransition.booleanValue()) {
				log.info("processEndOfStreams - Restarted ignored");
				return;
			} else {
				syncTransition = Boolean.TRUE;
			}
		}
		
		// The restart runs on its own thread so update() and rtspUpdate() return at once; the flag
		// stays set until this thread ends.
		new Thread(new Runnable() {
			public void run() {
				doClose();
				// Disable the player while re-connecting
				panelPlayer.sendEnableRequest(false);
				
				// Short pause before reconnecting
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) { }

				// If close() was called meanwhile, no reconnect is made and the reader stays
				// closed.
				if (started) {
					synchronized (syncTransition) {
						// Marks the restart as an init, so the first player start may claim the
						// transition while it is held.
						initInProgress = true;
					}
					// Restart streaming with the last URL/TrackSel
					doInit(mURL, mSelector);
				}
				// Now everything is finished
				synchronized (syncTransition) {
					syncTransition = Boolean.FALSE;
					initInProgress = false;
				}
			}
		}
		, "StreamReader end-of-stream processor").start();
	}
	
	/**
	 * Returns media players array
	 * (in case the caller needs to set mute or whatever).
	 */
	public Processor[] getMediaPlayers() {
		return mediaPlayers;
	}
	
	/** 
	 * Processes events <code>NewReceiveStreamEvent</code>, <code>StreamMappedEvent</code>
	 * and <code>ByeEvent</code>.  
	 * @param event Event to be processed.   
	 */
	public synchronized void update(ReceiveStreamEvent event) {
		if (event == null) {
			log.warn("update - event == NULL");
			return;
		} else if (event.getReceiveStream() == null) {
			log.warn("update - getReceiveStream == NULL");
			return;
		} else if (event.getReceiveStream().getDataSource() == null) {
			log.warn("update - getReceiveStream().getDataSource() == NULL");
			return;
		}
		if (event instanceof StreamMappedEvent) {
			log.debug("update - StreamMappedEvent");
		} else 	if (event instanceof NewReceiveStreamEvent) {
			log.info("update - NewReceiveStreamEvent");
			// Streams arriving after close() are refused, and close() is called again since the
			// earlier call may have returned while busy.
			if (! started) {
				log.debug("update - NewReceiveStreamEvent ignored");
				close();
				return;
			}
			
			try {
				startPlayerAsRtp(event.getReceiveStream().getDataSource());
			} catch (Exception e) {
				log.error("update - Exception", e);
			}
		} else if (event instanceof ByeEvent) {
			log.info("update - ByeEvent");
			// The sender left; tear down and reconnect with the last URL and selector.
			processEndOfStreams();
			return;
		} else if (event instanceof InactiveReceiveStreamEvent) {
			log.info("update - InactiveReceiveStreamEvent");
		} else {
			log.warn("update - >>>>>"+event.getClass().getName()+" not handled <<<<<");
		}
	}
	
	
	/**
	 * Prepares the player at the given source
	 * @param iSrc Source URL
	 * @param selector if given, the track selector determines which tracks to be used, if it is NULL, then all tracks will be selected. 
	 */
	private void setSource(String iSrc, TrackSelector selector) {
		// Remember current URL 
		// for later when there are new streams...
		mURL = iSrc;
		mSelector = selector;

		try {
			session = RTSPManager.getInstance().createRTSPSession(iSrc, selector);
			
			// Even base port; track i gets rtspPort + 2*i, e.g. base 7100 with three tracks gives
			// 7100, 7102, 7104, leaving the odd port above each for RTCP.
			int rtspPort = getRandomPort();

			RTSPManager.getInstance().addRtspEventListener(this, session);
			// The session reads the tracks first, so that each one's port goes in its SETUP
			RTSPManager.getInstance().initSession(session);
			TrackInfo[] tracks = RTSPManager.getInstance().getTrackInfos(session);
			for (int i = 0; tracks != null && i < tracks.length; i++) {
				RTSPManager.getInstance().setListenningPort(session, i, rtspPort + (i * 2));
			}
			RTSPManager.getInstance().startSession(session);
			
			log.info("setSource - RTSP session "+session+" started, port "+rtspPort+".");
			
			// Wait for the track infos, with growing delays
			TrackInfo[] allInfo = null;
			int retries = 0;
			// Polls up to 50 times, sleeping 0, 100, 200 ... 4900 ms, about 122 seconds in all
			// before giving up.
			while (allInfo == null && retries < 50) {
				// The first few quick retries are not logged.
				if (retries > 5) {
					log.info("setSource - Waiting for RTSP connection, retry #"+retries+".");
				}
				try { Thread.sleep(100 * retries); } catch (Exception e) { };
				allInfo = RTSPManager.getInstance().getTrackInfos(session);
				retries++;
			}

			// With no track info no RTP managers are made, and doInit carries on with no players.
			if (allInfo == null) {
				log.error("setSource - Unable to establish RTSP connection");
				return;
			}
			
			// One RTP manager per track, in track order, all sending to the host taken from the
			// URL.
			rtpManagers = new RTPManager[allInfo.length];
			
			for (int i = 0; i < allInfo.length; i++) {
				rtpManagers[i] = RTPManager.newInstance();
				MTRtpHelper.registerCustomPayloads(rtpManagers[i]);
				rtpManagers[i].addReceiveStreamListener(this);

				int localPort = rtspPort + (i * 2);
				int serverPort = allInfo[i].getServerPort();
				
				destInetAddress = InetAddress.getByName(getIP(mURL));
				
				SessionAddress localSessionAddress = new SessionAddress(InetAddress.getLocalHost(), localPort);

				destSessionAddress = new SessionAddress(destInetAddress, serverPort);
				
				rtpManagers[i].initialize(localSessionAddress);
								
				rtpManagers[i].addTarget(destSessionAddress);
			}
		} catch (InvalidSessionAddressException e) {
			log.error("setSource - InvalidSessionAddressException; We request a new SessionAdress", e);
			// Drops this session and its RTP managers, then calls itself again, which picks a new
			// random local port.
			doClose();
			setSource(iSrc, selector);
		} catch (Exception e) {
			log.error("setSource - Exception", e);
		}
	}

	
	/**
	 * Picks a random even port number, at least 7100.
	 */
	private int getRandomPort(){
		Random r = new Random();
		int n = r.nextInt(65536);
		// Odd values are rounded up to even, so 4321 becomes 4322.
		if (n/2  != new Integer(n).doubleValue()/2){
			n++;
		}
		// 7100 is even, so the shift keeps the port even: 4322 becomes 11422.
		if (n < 7100){
			n = n + 7100;
		}
		return n;
	}

	/**
	 * Extracts IP address from RTSP url.
	 * @param s RTSP url
	 * @return the host part of the url, or null if it can't be parsed
	 */
	private String getIP(String s) {
		// get the ip address
		String ipAdds = null;
		try {
			// Same http swap as in init; any parse failure gives null.
			s = "http"+s.substring(4);
			URL ip = new URL(s);
			ipAdds = ip.getHost();
			return ipAdds;
		} catch (Exception e) {
			return null;
		}
	}

	// RTSP methods; the session shall be running to use them
		
	private void startPlayerAsRtp(DataSource mDataSource) {
		// A failure in the start itself is held here and rethrown only after the counter and
		// transition bookkeeping below has run.
		RuntimeException excp = null;
		
		// It is possible that we have multiple streams coming in
		// Since they could come in at around the same time, we must be sure that
		// only one of them is able to start player at any moment thus the following
		//
		boolean i_am_the_master = false;
		synchronized(syncTransition) {
			// Set up current number of start players;
			synchronized(syncStartPlayers) {
				int v;
				// The first concurrent caller, seen by a zero count, is the master and owns the
				// transition until the starts end.
				if ((v = syncStartPlayers.intValue()) == 0) {
					// If we're first, then we're the master...
					i_am_the_master = true;
				}
				syncStartPlayers = new Integer(v+1);
			}
			if (i_am_the_master) {
				// The master may only start from idle or during an init; otherwise a close or
				// restart holds the transition.
				if (syncTransition.booleanValue() && (! initInProgress)) {
					throw new IllegalStateException(
						"[StreamReader.startPlayerAsRtp] Bad timing for starting a player...");					
				}
				syncTransition = Boolean.TRUE;
			} else {
				if (! syncTransition.booleanValue()) {
					log.error(
						"startPlayerAsRtp - >>>>>>> (syncTransition == false) "+
						"while another startPlayerAsRtp is supposed to be running?!");
				}
			}
		}
		
		// Now do the job
		try {
			doStartPlayerAsRtp(mDataSource);
		} catch (RuntimeException e) { 
			e.fillInStackTrace();
			excp = e;
		}
		
		if (i_am_the_master) {
			synchronized(syncTransition) {
				// Now we wait for all of the started players to finish
				synchronized(syncStartPlayers) {
					try {
						while (syncStartPlayers.intValue() > 1) {
							syncStartPlayers.wait();
						}
					} catch (InterruptedException ie) { }
					// Reset count
					syncStartPlayers = new Integer(0);
				}
				// We now free syncTransition 
				// (unless we're restarting the whole thing...)
				if (! initInProgress) {
					syncTransition = Boolean.FALSE;
				}
			}
		} else {
			synchronized(syncStartPlayers) {
				syncStartPlayers.notifyAll();
			}
		}
		
		if (excp != null) {
			throw excp;
		}
	}
	
	private void doStartPlayerAsRtp(DataSource mDataSource) {
		Processor processor = null;
		try {
			mDataSource.connect();
		} catch (IOException ioe) { 
			log.error("doStartPlayerAsRtp - Exception while connecting to DataSource", ioe);
			return;
		}
		
		try {
			processor = Manager.createProcessor(mDataSource);
		} catch (Exception e) {
			log.error("doStartPlayerAsRtp - Exception creating processor", e);
			return;
		}
		
		if (processor == null) {
			log.error("doStartPlayerAsRtp - Could not create processor");
			return;
			
		}
		
		// Each slow step below is followed by a started check; once close() is called the new
		// processor and all stored ones are closed.
		if (! started) {
			try { processor.close(); } catch (Exception e) { };
			try { doClose(); } catch (Exception e) { };
			return;
		}
		
		// Waits at most 10 s, polled every 500 ms.
		boolean ret = activeWaitForState(processor, Processor.Configured, 10000L);
		if (! ret) {
			log.error("doStartPlayerAsRtp - Could not CONFIGURE.");
			try { processor.close(); } catch (Exception e) { };
			return;
		}
				
		// Configuring processor... add meter effect for audio track
		TrackControl[] tc;
		// Only the first audio track gets the meter effect, and the getFirstAudioTrack_ lookups
		// read it back from that same track. The codec chain has to be set while the processor is
		// Configured, before realize.
		if ((tc = processor.getTrackControls()) != null) {
			TrackControl atc = null;
			for (int i = 0; i < tc.length; i++) {
				if (tc[i].getFormat() instanceof AudioFormat) {
					atc = tc[i];
					break;
				}
			}
			if (atc != null) {
				try {
					Codec[] cds = {
						new MTAudioMeterEffect()
					};

					atc.setCodecChain(cds);
				} catch (Exception e) {
					log.error("doStartPlayerAsRtp - Exception setting audio effect", e);
				}
			}
		}
		
		if (! started) {
			try { processor.close(); } catch (Exception e) { };
			try { doClose(); } catch (Exception e) { };
			return;
		}
		
		// No output content descriptor: the processor renders the media itself
		processor.setContentDescriptor(null);
		
		ret = activeWaitForState(processor, Processor.Realized, 10000L);
		if (! ret) {
			log.error("doStartPlayerAsRtp - Could not REALIZE.");
			try { processor.close(); } catch (Exception e) { };
			return;
		}	
		
		// Check track controls for Video format
		Dimension videoSize = null;
		// The video size comes from the first video track's format; if that gives no size, the
		// component's preferred size is used.
		TrackControl[] tcontrols = processor.getTrackControls();
		if (tcontrols != null && tcontrols.length != 0) {
			for (int i = 0; i < tcontrols.length; i++) {
				if (tcontrols[i].getFormat() != null) {
					if (tcontrols[i].getFormat() instanceof VideoFormat) {
						VideoFormat format = (VideoFormat)tcontrols[i].getFormat();
						videoSize = format.getSize();
						break;
					}
				}
			}
		}
		
		Component visualComponent = null;
		if ((visualComponent = processor.getVisualComponent()) != null) {
			// If we have multiple streams, we have no way of setting the 
			// panel to the right video size...
			// But normally, there should only be one
			if (videoSize == null) {
				videoSize = visualComponent.getPreferredSize();
			}
			panelPlayer.setVisualComponent(visualComponent, videoSize);
		}
		
		if (! started) {
			try { processor.close(); } catch (Exception e) { };
			try { doClose(); } catch (Exception e) { };
			return;
		}
		
		// Save player
		if (mediaPlayers == null) {
			// Starts with two slots; later players grow it one slot at a time, e.g. the third
			// player makes it length 3. mpIndex is the slot of the last stored player.
			mediaPlayers = new Processor[2];
			mpIndex = 0;
		} else {
			mpIndex++;
			if (mpIndex >= mediaPlayers.length) {
				log.info("doStartPlayerAsRtp - Growing mediaPlayers array...");
				Processor[] old = mediaPlayers;
				mediaPlayers = new Processor[mpIndex + 1];
				System.arraycopy(old, 0, mediaPlayers, 0, old.length);
			}
		}
		mediaPlayers[mpIndex] = processor;
		mediaPlayers[mpIndex].setContentDescriptor(null);
		
		// finally start the whole thing 
		mediaPlayers[mpIndex].start();
		log.info("doStartPlayerAsRtp - Media Player Started.");
		
		// If close() came during the start, doClose also closes the player just started.
		if (! started) {
			// Check if the stream was already finished after starting
			try { doClose(); } catch (Exception e) { };
			return;	
		}
	}	
	
	/**
	 * Restarts streaming when the RTSP session reports it has stopped.
	 */
	public void rtspUpdate(RTSPEvent event) {
		log.info("rtspUpdate - "+event);
		if (event instanceof RTSPEventStopped) {
			processEndOfStreams();
		}
	}

	/**
	 * Starts configuration or realization and polls until the processor reaches the state.
	 * @param p Processor to be monitored.
	 * @param state Processor state, ie. CONFIGURED or REALIZED.
	 * @param maxWaitMillis Stop waiting once this time has elapsed.
	 * @return TRUE if the Processor reached specified state; otherwise returns FALSE.
	 */
	private synchronized boolean activeWaitForState(Processor p, int state, long maxWaitMillis) {
		// Only Configured and Realized trigger a transition; for any other state the processor is
		// only polled.
		if (state == Processor.Configured) {
			p.configure();
		} else if (state == Processor.Realized) {
			p.realize();
		}
		long waitMillis = 0L;
		// Interrupted sleeps don't count toward the limit, and a state beyond the one asked for
		// also counts as reached.
		while (p.getState() < state && waitMillis < maxWaitMillis) {
			try {
				Thread.sleep(500L);
				waitMillis += 500L;
			} catch (InterruptedException ie) {}
		}
		return (p.getState() >= state);
	}
	
	/**
	 * Tells all MT JMF media players if they must set MUTE audio on.
	 * This has no effect if no MT Media Player were created (ie. not an RTSP source).
	 * @param bool set to true if MUTE should be set.
	 */
	public void setMute(boolean bool) {
		if (mediaPlayers != null) {
			for (int i = 0; i < mediaPlayers.length; i++) {
				if (mediaPlayers[i] != null) {
					// Players without a gain control are left as they are.
					Control ctrl = mediaPlayers[i].getControl("javax.media.GainControl");
					if (ctrl != null && ctrl instanceof GainControl) {
						((GainControl)ctrl).setMute(bool);
					}
				}
			}
		}
	}
	

	/**
	 * Get MT Audio Level Meter is available.
	 * If it is NULL, then there is none available...
	 * @return MT Audio Level Meter, might be NULL if none available.
	 */
	public Component getFirstAudioTrack_AudioMeterComponent() {
		// In case we have several mediaPlayers (and maybe multiple audio tracks), look for first audio track..
		// Get first audio track
		if (mediaPlayers != null) {
			for (int i = 0; i < mediaPlayers.length; i++) {
				if (mediaPlayers[i] != null) {
					TrackControl[] tc;
					// Only the first audio track found is examined; if it lacks the meter control,
					// null is returned without looking at later tracks or players.
					if ((tc = mediaPlayers[i].getTrackControls()) != null) {
						for (int j = 0; j < tc.length; j++) {
							if (tc[j].getFormat() instanceof AudioFormat) {
								TrackControl atc = tc[j];
								Control ctrl = (Control) atc.getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterEffectControl");
								if (ctrl != null && (ctrl instanceof MTAudioMeterEffectControl)) {
									return ((MTAudioMeterEffectControl)ctrl).getAudioMeterRenderer().getComponent();
								} else {
									return null;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	public MTAudioMeterRendererControl getFirstAudioTrack_AudioMeterRendererControl() {
		// In case we have several mediaPlayers (and maybe multiple audio tracks), look for first audio track..
		// Get first audio track
		if (mediaPlayers != null) {
			for (int i = 0; i < mediaPlayers.length; i++) {
				if (mediaPlayers[i] != null) {
					TrackControl[] tc;
					if ((tc = mediaPlayers[i].getTrackControls()) != null) {
						// Same rule as above: the first audio track decides, and a missing effect
						// control or renderer gives null.
						for (int j = 0; j < tc.length; j++) {
							if (tc[j].getFormat() instanceof AudioFormat) {
								TrackControl atc = tc[j];
								Control ctrl = (Control) atc.getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterEffectControl");
								if (ctrl != null && (ctrl instanceof MTAudioMeterEffectControl)) {
									VideoRenderer vr = ((MTAudioMeterEffectControl)ctrl).getAudioMeterRenderer();
									if (vr != null && (vr instanceof MTAudioMeterDataRenderer)) {
										MTAudioMeterDataRenderer andr = (MTAudioMeterDataRenderer) vr;
										return (MTAudioMeterRendererControl) andr.getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl");
									} else {
										return null;
									}
								} else {
									return null;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	public MTOverloadCounterControl getFirstAudioTrack_OverloadCounterControl() {
		// In case we have several mediaPlayers (and maybe multiple audio tracks), look for first audio track..
		// Get first audio track
		if (mediaPlayers != null) {
			for (int i = 0; i < mediaPlayers.length; i++) {
				if (mediaPlayers[i] != null) {
					TrackControl[] tc;
					if ((tc = mediaPlayers[i].getTrackControls()) != null) {
						// Same rule: the first audio track decides, and a missing effect control
						// or renderer gives null.
						for (int j = 0; j < tc.length; j++) {
							if (tc[j].getFormat() instanceof AudioFormat) {
								TrackControl atc = tc[j];
								Control ctrl = (Control) atc.getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterEffectControl");
								if (ctrl != null && (ctrl instanceof MTAudioMeterEffectControl)) {
									VideoRenderer vr = ((MTAudioMeterEffectControl)ctrl).getAudioMeterRenderer();
									if (vr != null && (vr instanceof MTAudioMeterDataRenderer)) {
										MTAudioMeterDataRenderer andr = (MTAudioMeterDataRenderer) vr;
										return (MTOverloadCounterControl) andr.getControl("com.briberia.streaming.tools.media.controls.MTOverloadCounterControl");
									} else {
										return null;
									}
								} else {
									return null;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Get main visual component.
	 * In case we have several mediaPlayers, returns the first visual component found.
	 * @return a Component; if there are none, might return NULL.
	 */
	public Component getFirstVisualComponent() {
		if (mediaPlayers != null) {
			for (int i = 0; i < mediaPlayers.length; i++) {
				if (mediaPlayers[i] != null) {
					Component co = mediaPlayers[i].getVisualComponent();
					if (co != null) {
						return co;
					}
				}
			}
		}
		return null;
	}
	
	public MTAudioMeterRendererControl getFirstVideoTrack_AudioMeterRendererControl() {
		// In case we have several mediaPlayers (and maybe multiple video tracks), look for first video track..
		// Get first video track
		if (mediaPlayers != null) {
			for (int i = 0; i < mediaPlayers.length; i++) {
				if (mediaPlayers[i] != null) {
					TrackControl[] tc;
					if ((tc = mediaPlayers[i].getTrackControls()) != null) {
						// Only the first video track found is examined, even if it has no such
						// control.
						for (int j = 0; j < tc.length; j++) {
							if (tc[j].getFormat() instanceof VideoFormat) {
								TrackControl atc = tc[j];
								return (MTAudioMeterRendererControl)atc.getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl");
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	public MTOverloadCounterControl getFirstVideoTrack_OverloadCounterControl() {
		// In case we have several mediaPlayers (and maybe multiple video tracks), look for first video track..
		// Get first video track
		if (mediaPlayers != null) {
			for (int i = 0; i < mediaPlayers.length; i++) {
				if (mediaPlayers[i] != null) {
					TrackControl[] tc;
					if ((tc = mediaPlayers[i].getTrackControls()) != null) {
						for (int j = 0; j < tc.length; j++) {
							if (tc[j].getFormat() instanceof VideoFormat) {
								TrackControl atc = tc[j];
								return (MTOverloadCounterControl)atc.getControl("com.briberia.streaming.tools.media.controls.MTOverloadCounterControl");
							}
						}
					}
				}
			}
		}
		return null;
	}

}
