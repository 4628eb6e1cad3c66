/*
 * Receives an RTSP stream over RTP with JMF. initConnection binds an RTPManager to a random even
 * port and starts an RTSP session; on NewReceiveStreamEvent, update retargets to the server port
 * and drives a Processor through configure, realize and prefetch by polling flags set in
 * controllerUpdate. Each stage is queued as an integer code, and a notifier thread passes it to
 * the listener and stores the listener's answer in statusOK, which the start path reads after
 * awaitStatus. Failures go through restart, which reconnects or reports idle as the listener
 * decides, while close tears everything down and stop or killIt end the notifier.
 */
package com.briberia.icontrol.beans.player;

import com.briberia.icontrol.tools.MTQueue;
import com.briberia.streaming.tools.rtsp.RTSPManager;
import com.briberia.streaming.tools.rtsp.TrackInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.media.ConfigureCompleteEvent;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.PrefetchCompleteEvent;
import javax.media.Processor;
import javax.media.RealizeCompleteEvent;
import javax.media.protocol.DataSource;
import javax.media.rtp.InvalidSessionAddressException;
import javax.media.rtp.RTPManager;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.event.ActiveReceiveStreamEvent;
import javax.media.rtp.event.ByeEvent;
import javax.media.rtp.event.InactiveReceiveStreamEvent;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;
import javax.media.rtp.event.StreamMappedEvent;

import org.apache.log4j.Logger;

public class StreamReader2 implements ControllerListener, ReceiveStreamListener {
    
    /**
     * Category for logging
     */
  private static final Logger log = Logger.getLogger(StreamReader2.class);

    /**
     * Valeur de l'etat courant.
     */

        int state;

        /**
         * State codes sent through queue and dispatched by PlayerNotifier. PREFETCHED falls to the
         * default case, so it is counted but calls no status method.
         */
        static final int IDLE = 100;
        static final int CONN = 101;
        static final int CONFIGURED = 103;
        static final int REALIZED = 104;
        static final int PREFETCHED = 105;
        static final int CONN_FAILED = 106;
        static final int CONN_RESTARTED = 107;
        static final int EXITED = 108;

		MTQueue queue = new MTQueue();
    
    /**
     * La source de données transmise par RTP
     */
    private DataSource mDataSource = null;
    
    /**
     * l'instance du RTPManager
     */
    protected RTPManager rtpManager = null;
    

	/**
	 * Of type realizable Controller; it is used as realizable Controller and and Player
	 */
	Processor processor;


	/**
	 * -1 means no RTSP session, and close does nothing unless a session exists.
	 */
	private int session = -1;
    
    /**
     * Adresse de destination
     */
    private SessionAddress destSessionAddress;
    
    /**
     * l'IP du serveur
     */
    private InetAddress destInetAddress = null;
    
    /**
     * Set by close before it takes the monitor, so a NewReceiveStreamEvent handled afterwards does
     * not start the processor.
     */
    private boolean isClosing = false;
    
    private boolean receivedControllerClosedEvent = false;
    
    private StreamReader2Listener listener;
    
    private String url;
    
    
  

        boolean stateTransOK = true;

        // media config.
        Object waitSync = new Object();
        /**
         * Written by controllerUpdate on the JMF event thread and polled by startPlayerAsRtp,
         * hence volatile.
         */
        volatile boolean configured = false;
         volatile boolean realized = false;
        volatile boolean prefetched = false;
        
        
        /**
         * Ends the notifier loop and also releases awaitStatus.
         */
        boolean running = true;

        /**
         * The listener's answer to the last code the notifier handled.
         */
        boolean statusOK = false;

        // Count of messages queued, and of messages the notifier has handled.
        private final AtomicInteger queued = new AtomicInteger();
        /**
         * Written only by the notifier thread, and read by awaitStatus.
         */
        private volatile int delivered = 0;
    
    public StreamReader2(StreamReader2Listener listener) {
    	notifier.start();
        this.listener = listener;
        // IDLE is queued only after the listener is stored, because the notifier calls it for
        // every code.
        addQueue(IDLE);
    }
    

	public void initConnection(String url) {
		this.url = url;
		initConnection();
	}

	
    private synchronized void initConnection() {
        log.debug("initConnection - Started");
        try { 
            addQueue(CONN);

            isClosing=false;
            
            rtpManager = RTPManager.newInstance();
            if (rtpManager !=null){
            	// Stays -1 if initRTSP throws, so close later skips the session teardown.
            	session = -1;
        		// initialise la socket pour init RTSP
        		session = initRTSP(url);
            	
                //Start the RTSP session
            	RTSPManager.getInstance().startSession(session);

                // The receive listener is added only after the session has started, and any
                // exception jumps to the failure path instead.
                rtpManager.addReceiveStreamListener(this);
            } else {
            	// closing
            	addQueue(EXITED);
            }
        } catch (Exception e){
            log.error("initConnection", e);
            // Failure is reported and the RTP manager dropped, but no retry starts here.
            addQueue(CONN_FAILED);
            try {
            	closeRtpManager();
            } catch (Exception ce) {
            	log.error("initConnection", ce);
            }
        }        
        log.debug("initConnection - Ended");
    }
	    
    /**
     * Synchronized with close and initConnection, so a stream start running here delays close
     * until it returns.
     */
    public synchronized void update(ReceiveStreamEvent event) {
        log.debug("update - Started");
        if(event == null){
        	log.info("update - (ReceiveStreamEvent event)_Event is NULL");
            return;
        }
        
        if (event.getReceiveStream()==null){
            log.warn("update - "+event.getClass().getName()+".getReceiveStream() is NULL");
            return;
        }
	        
        if (event.getReceiveStream().getDataSource() == null) {
        	log.info("update - event data source is NULL");
			return;
        }
		if(event instanceof StreamMappedEvent){
        	log.info("update - event instanceof StreamMappedEvent");
		} else if (event instanceof NewReceiveStreamEvent) {
        	log.info("update - event instanceof NewReceiveStreamEvent ");
			if (!isClosing) {
				try {
					TrackInfo[] allInfo = RTSPManager.getInstance()
							.getTrackInfos(session);
					if (allInfo != null) {
						// first close the UDP session. The is no need for
						// keeping
						// this connection after the UDP streaming will be
						// established
						SessionAddress tmp = destSessionAddress;
						// create the new UDP session
						int port = allInfo[0].getServerPort();
						
						// The new target is added before the initial one, which was aimed at the
						// local random port, is removed.
						destSessionAddress = new SessionAddress(destInetAddress, port);
						rtpManager.addTarget(destSessionAddress);
						this.rtpManager.removeTarget(tmp,
								"Session Request Reply Received");


						mDataSource = event.getReceiveStream().getDataSource();
						startPlayerAsRtp();
					} else {
			        	log.info("update - The track info is null");
			        	restart();
					}
				} catch (Exception ex) {
					log.error("update", ex);
				}
			}
        }else if (event instanceof ByeEvent){
        	log.debug("update - event instanceof javax.media.rtp.event.ByeEvent" );
        }else if (event instanceof InactiveReceiveStreamEvent){
        	log.debug("update - event instanceof javax.media.rtp.event.InactiveReceiveStreamEvent" );
        }else if (event instanceof ActiveReceiveStreamEvent){
        	log.debug("update - event instanceof javax.media.rtp.event.ActiveReceiveStreamEvent" );
        }else{
        	log.warn("update - "+event.getClass().getName() + " not handled" );
        }
        log.debug("update - Ended");
    }
    
    private int initRTSP(String url) throws UnknownHostException, IOException{
		destInetAddress = InetAddress.getByName(getIP(url));
		int n = getRandomPort();
		try{
			// Local and destination addresses share the same random port n. An invalid address
			// retries recursively with a fresh port.
			SessionAddress localSessionAddress = new SessionAddress(InetAddress.getLocalHost(), n);

			destSessionAddress = new SessionAddress(destInetAddress, n);
			rtpManager.initialize(localSessionAddress);
			rtpManager.addTarget(destSessionAddress);
			return n; 
		} catch(InvalidSessionAddressException iae){
			// retry with another random port
			return initRTSP(url);
		}
    }

    
	/**
	 * Runs each stage as start, poll, queue code, then await the notifier. After awaitStatus,
	 * statusOK holds the listener's answer for CONFIGURED or REALIZED. Leaving a polling loop
	 * because required() became false returns at once.
	 */
	private void startPlayerAsRtp() {
		boolean done = false;
		try {
			    	// Open the source
			mDataSource.connect();
			
			processor = Manager.createProcessor(mDataSource);

			try {
				if (processor != null && !isClosing) {

					processor.addControllerListener(this);

					configured = false;
					realized = false;
					prefetched = false;
					
					processor.configure();
					
					// The state check also ends the wait if the configure event was not caught.
					while (!configured && processor.getState() != Processor.Configured && required()) {
						Thread.sleep(500);
					}
					if (!required()) {
						return;
					}
					
					addQueue(CONFIGURED);

					listener.configure(processor);

					awaitStatus();

					if (!statusOK) { // erreur renvoyee par le listener
						return;
					}

					processor.realize();

					while (!realized && required()) {
						Thread.sleep(100);
					}
					if (!required()) {
						return;
					}
					
					addQueue(REALIZED);
					awaitStatus();

					if (statusOK) {
						processor.prefetch();

						while (!prefetched && required()) {
							Thread.sleep(100);
						}
						if (!required()) {
							return;
						}
						
						addQueue(PREFETCHED);


						listener.prefetch(processor);

						// PREFETCHED changes nothing in statusOK, so this still holds the answer
						// to REALIZED unless a later code has since been handled.
						if (statusOK) {
							done = true;
						}
					}
				}

			} catch (Exception e) {
				log.warn("startPlayerAsRtp - ignored exception", e);
			}
			// A stage that failed, or a refusal by the listener, closes this processor and goes
			// through restart.
			if (!done) {
				processor.stop();
		        processor.close();
			    processor = null;
			    restart();
			}

		} catch (Exception e) {
			log.error("startPlayerAsRtp", e);
		}
	}

    /**
     * The result is always even. For example, 3001 becomes 3002 and then 10102, since values below
     * 7100 are raised by 7100.
     */
    private int getRandomPort(){
    	int n = ((int)(Math.random()*65536));
    	if (n%2!=0) n++;
    	if (n < 7100) n += 7100;
    	return n;
    }
    
    private String getIP(String s){
    	try{
    		// swap the "rtsp" scheme for "http" so that URL can parse the host
    		s = "http"+s.substring(4);
    		URL ip = new URL(s);
    		return ip.getHost();
    	} catch (Exception e){
    		return null;
    	}
    }

    /**
     * Prefetch and close are tested separately from configure and realize, so one event can set a
     * flag from each pair.
     */
    public void controllerUpdate(ControllerEvent evt) {
        if (evt instanceof ConfigureCompleteEvent)
            configured = true;
        else if (evt instanceof RealizeCompleteEvent)
        	realized = true;
        if (evt instanceof PrefetchCompleteEvent)
            prefetched = true;
        else if (evt instanceof ControllerClosedEvent)
        	receivedControllerClosedEvent = true;
    }

    /**
     * Has no effect unless a processor exists; otherwise it also stops the notifier and closes the
     * queue.
     */
    public void stop() {
    	log.debug("stop - START");
    	try {
	        if (processor != null) {
	            	processor.stop();
	            	processor.deallocate();
	            	running = false;
	            	queue.close();
	        }
        
        	log.debug("stop - END");
    	} catch (Exception e) {
    		log.error("stop", e);
    	}
    }
    

    public void close() {
    	isClosing = true;
    	log.debug("close - synchronized");
        synchronized (this) {
        	if (session!=-1){
                try {
                	
                	log.debug("close - RTSPManager REMOVING SESSION BEGIN");
                	RTSPManager.getInstance().removeSession(session);
                	log.debug("close - removed session: "+session);
                	session=-1;
				} catch (IOException ioe) {
		        	log.error("close", ioe);
					
				}
            	
				try {
					closeRtpManager();
					
					if (processor != null) {

				        processor.stop();
						
						// Deallocation is attempted only once configure has completed.
						if (configured) {
		                	processor.deallocate();
		            	}
	
					    Thread.yield();
					    
						// The listener is re-added and the flag cleared before close, so the
						// ControllerClosedEvent ends the wait loop below.
						processor.addControllerListener(this);
						receivedControllerClosedEvent = false;
						processor.close();
						
				        // wait until the processor reports it is closed
				        while (!receivedControllerClosedEvent) {
				        	try {
				        		Thread.sleep(100);
				        	} catch (InterruptedException ie) {
				        	}
				        }
				        processor.removeControllerListener(this);
				        processor = null;
				        mDataSource = null;
				        rtpManager = null;
					}
					log.debug("close");
				} catch (Exception e) {
					log.error("close", e);
				}
        	}
        }
        log.debug("close - Ended");
    }

    private void closeRtpManager() {
    	if (rtpManager != null) {
    		rtpManager.removeReceiveStreamListener(this);
			rtpManager.removeTargets("closing");
			rtpManager.dispose();
			rtpManager = null;
    	}
    }
    
    private boolean required() {
    	return listener.isRestartAfterConnectioFailed_Required();
    }
    
    /**
     * The restart code is queued first either way. If the listener declines, IDLE follows and no
     * reconnect is made.
     */
    public void restart() {

    	addQueue(CONN_RESTARTED);

		if (listener.isRestartAfterConnectioFailed_Required()) {
    		close();
    		initConnection();
    	} else {
    		addQueue(IDLE);
    	}
    }
    
	private void addQueue(int v) {
		try {
			queue.send(new Integer(v));
			// Counted only after a successful send, so awaitStatus never waits for a code that was
			// not queued.
			queued.incrementAndGet();
		} catch (Exception e) {
			
		}
	}
    
	// Waits until the notifier has handled every message queued so far.
	private void awaitStatus() throws InterruptedException {
		// Takes a snapshot of the count: with queued 3 and delivered 2, it sleeps in 10 ms steps
		// until delivered reaches 3, or until running is false.
		int target = queued.get();
		while (delivered < target && running) {
			Thread.sleep(10);
		}
	}

	/**
	 * Ends the notifier loop; the RTSP session and processor are left to close.
	 */
	public void killIt() {
    	log.debug("killIt");
    	try {
	        running = false;
	    	queue.close();
    	} catch (Exception e) {
    		log.error("killIt", e);
    	}
    }
    
    PlayerNotifier notifier = new PlayerNotifier();
    
    
	class PlayerNotifier extends Thread {
		public PlayerNotifier() {
			super("StreamReader2.PlayerNotifier");
		}
		
		public void run() {
			Integer v = null;
			// keep on running until exit flag is false
			while (running) {
				try {
					v = (Integer)queue.get();
				} catch (Exception e) {
				}
				// get messages from the source list
				if (v != null) {
					// Each handled code replaces statusOK, and delivered counts it even when it
					// falls to default.
					switch (v.intValue()) {
					case IDLE:
						statusOK = listener.idleStatus();
						break;
					case CONN: 
						statusOK = listener.connectionStatus();
						break;
					case CONN_FAILED: 
						statusOK = listener.connectionFailedStatus();
						break;
					case CONN_RESTARTED:
						statusOK = listener.restartedStatus();
						break;
					case EXITED:
						statusOK = listener.exitedStatus();
						break;
					case CONFIGURED: 
						statusOK = listener.configuredStatus();
						break;
					case REALIZED: 
						statusOK = listener.realizedStatus();
						break;
					default:
						break;
					}
					delivered++;
				}
			}
		}
	}

}
