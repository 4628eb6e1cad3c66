/*
 * Wraps a set of push buffer streams as one raw data source and feeds it through a JMF processor
 * that outputs RTP. Each track is then sent through its own RTPManager to a port on the local
 * host, after an SDP file describing those ports is written for the resource name. A small state
 * machine (UNINITIALIZED, INITIALIZED, STARTED, STOPPED) guards the public init, start, stop,
 * reset and dispose calls, each synchronized on the instance. The private do* methods do the real
 * work. doInitialize allocates ports, the SDP file, managers, processor and send streams in that
 * order, and doStart and doStop drive the processor and send streams. doDispose releases
 * everything and removes the SDP file and the RTSP sessions for the URI.
 */
package com.briberia.streaming.tools;

import com.briberia.streaming.tools.rtsp.RTSPSessionRemover;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Hashtable;

import javax.media.Controller;
import javax.media.Manager;
import javax.media.NoProcessorException;
import javax.media.Processor;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.rtp.InvalidSessionAddressException;
import javax.media.rtp.RTPManager;
import javax.media.rtp.SendStream;
import javax.media.rtp.SessionAddress;

import org.apache.log4j.Logger;

class MTRtpTransmitterImpl extends MTRtpTransmitter {

    private final static Logger log = Logger.getLogger(MTRtpTransmitterImpl.class);

    public static final int STATE_UNINITIALIZED = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_STOPPED = 3;

    /**
     * Indexed by the STATE_* values, so the array order must match the constants 0 to 3; used only
     * to build exception messages.
     */
    private static final String[] STATE_NAMES = {"UNINITIALIZED", "INITIALIZED", "STARTED", "STOPPED"};

    private final static Object DEBUG_LOCK = new Object();
    /**
     * Shared by all instances and updated under DEBUG_LOCK, but only when debug logging is on at
     * construction; otherwise DEBUG_TM_NAME stays null and the log tags read "null".
     */
    private static int DEBUG_TM_OBJECT_COUNT = 0;
    private static int DEBUG_TOTAL_TM_CREATED = 0;
    private String DEBUG_TM_NAME; //unique name for debugging purposes

    // ports memorized per resource name when "static.port.management.fix" is set
    private static Hashtable portsTable = new Hashtable();

    /**
     * Incremented only inside debug-enabled log statements, so they stay zero when debug logging
     * is off.
     */
    private int nrOfStops = 0;
    private int nrOfStarts = 0;

    private String uri;
    private MTRawDataSource mtRawDataSource;
    private int state;
    private Processor processor;
    private DataSource dataOutput;
    private int nbrStreams = 0;
    private MTPushBufferStream[] srcStreams;
    /**
     * Parallel arrays of length nbrStreams once doInitialize runs. Index i ties together the
     * source stream, its local RTP data port in srcPorts (with control on the next port), its
     * local-host destination port written to the SDP file, its manager and its send stream.
     */
    private int[] destPorts;
    private int[] srcPorts;
    private RTPManager[] rtpManagers;
    private SendStream[] sendStreams;
    /**
     * A value of 0.0 selects the writeSdpFile overload without an aspect ratio; any other value is
     * passed to the SDP writer.
     */
    private double aspectRatio;



    /**
     * Passes 0.0 as the aspect ratio, so the SDP file is written without one.
     */
    public MTRtpTransmitterImpl(String res_name, MTPushBufferStream[] srcStreams) {
        this (res_name, srcStreams, 0.0);
    }

    public MTRtpTransmitterImpl(String res_name,
                                MTPushBufferStream[] srcStreams,
                                double aspectRatio) {
        state = STATE_UNINITIALIZED;
        uri = res_name;
        this.aspectRatio = aspectRatio;
        // Only builds objects here; no ports, files or JMF resources are allocated until init() or
        // start().
        mtRawDataSource = new MTRawDataSource (srcStreams);

        for (int i = 0; i < srcStreams.length; ++i) {
            // Tags every stream with the resource name and its index, the same index later used
            // for its ports and its send stream.
            srcStreams[i].setResourceName(res_name, i);
        }

        this.srcStreams = srcStreams;
        nbrStreams = srcStreams.length;

        if (log.isDebugEnabled()) {
            synchronized (DEBUG_LOCK) {
                //optional debug info to check ref leakage:
                // next unique name
                DEBUG_TOTAL_TM_CREATED++;
                DEBUG_TM_NAME = "TM_0" + DEBUG_TOTAL_TM_CREATED;

                DEBUG_TM_OBJECT_COUNT++;
                log.debug("[<init>] TRANSMITTER OBJECT COUNT: live objects=" + DEBUG_TM_OBJECT_COUNT + ", total created" + DEBUG_TOTAL_TM_CREATED);
            }
        }
    }

    // init is a soft version of start: if already initialized do nothing
    public synchronized void init() throws Exception {
        // The instance becomes INITIALIZED only when doInitialize returns. If it throws,
        // doInitialize has already released the partial resources and the state stays
        // UNINITIALIZED, so init() can be retried.
        switch (state) {
            case STATE_UNINITIALIZED: {
                log.debug("Init()- STATE_UNINITIALIZED");
                doInitialize();
                state = STATE_INITIALIZED;
                break;
            }
            case STATE_INITIALIZED: {
                // already initialized
                log.debug("Init()- STATE_INITIALIZED");
                break;
            }
            // Started or stopped instances already hold resources, so reset() or dispose() must be
            // used instead.
            case STATE_STARTED:
            case STATE_STOPPED: {
                log.debug("Init()- STATE_STARTED - STATE_STOPPED");
                throw new IllegalStateException("MTRtpTransmitter: init() not allowed in " + STATE_NAMES[state] + " state.");
            }
            default: {
                throw new IllegalStateException("MTRtpTransmitter: unknown state (" + state + ")");
            }
        }
    }

    public synchronized void start() throws Exception {

        switch (state) {
            // Initializes and starts in one call; if starting fails, the state is INITIALIZED
            // with resources already allocated.
            case STATE_UNINITIALIZED: {
                log.debug("Start()- STATE_UNINITIALIZED");
                doInitialize();
                state = STATE_INITIALIZED;
                doStart();
                state = STATE_STARTED;
                break;
            }
            case STATE_INITIALIZED: {
                log.debug("Start()- STATE_INITIALIZED");
                doStart();
                state = STATE_STARTED;
                break;
            }
            // A repeated start() is a no-op.
            case STATE_STARTED: {
                log.debug("Start()- STATE_STARTED");
                break;
            }
            // A stopped instance keeps its processor and send streams, so it restarts without
            // reinitializing.
            case STATE_STOPPED: {
                log.debug("Start()- STATE_STOPPED");
                doStart();
                state = STATE_STARTED;
                break;
            }
            default: {
                throw new IllegalStateException("MTRtpTransmitter: unknown state (" + state + ")");
            }
        }
    }


    public synchronized void stop() throws Exception {
        if (log.isDebugEnabled()) {
                log.debug("MTRtpTransmitter " + uri + " stop is called");
        }

        // Only STARTED does work here: it halts the processor and send streams and moves to
        // STOPPED, keeping resources for a later start(). INITIALIZED and STOPPED are no-ops.
        switch (state) {
            case STATE_UNINITIALIZED: {
                log.debug("Stop()- STATE_UNINITIALIZED");
                throw new IllegalStateException("MTRtpTransmitter: stop() not allowed in " + STATE_NAMES[state] + " state.");
            }
            case STATE_INITIALIZED: {
                log.debug("Stop()- STATE_INITIALIZED");
                break;
            }
            case STATE_STARTED: {
                log.debug("Stop()- STATE_STARTED");
                doStop();
                state = STATE_STOPPED;
                break;
            }
            case STATE_STOPPED: {
                log.debug("Stop()- STATE_STOPPED");
                break;
            }
            default: {
                throw new IllegalStateException("MTRtpTransmitter: unknown state (" + state + ")");
            }
        }
    }



    public synchronized void reset() throws Exception {

        switch (state) {
            case STATE_UNINITIALIZED: {
                log.debug("reset()- STATE_UNINITIALIZED");
                throw new IllegalStateException("MTRtpTransmitter: reset() not allowed in " + STATE_NAMES[state] + " state.");
            }
            case STATE_INITIALIZED: {
                log.debug("reset()- STATE_INITIALIZED");
                break;
            }
            // Rebuilds all resources (new ports, SDP file, managers, processor, send streams) but
            // leaves them unstarted. The state becomes STOPPED, so a following start() goes
            // through doStart.
            case STATE_STARTED: {
                log.debug("reset()- STATE_STARTED");
                doStop();
                doDispose();
                doInitialize();
                state = STATE_STOPPED;
                break;
            }
            // Performs the same rebuild from STOPPED, ending in INITIALIZED.
            case STATE_STOPPED: {
                log.debug("reset()- STATE_STOPPED");
                doDispose();
                doInitialize();
                state = STATE_INITIALIZED;
                break;
            }
            default: {
                throw new IllegalStateException("MTRtpTransmitter: unknown state (" + state + ")");
            }
        }
    }


    public synchronized void dispose() throws Exception {

        // Every handled case ends UNINITIALIZED, after which init() or start() can rebuild from
        // the same source streams and raw data source kept since construction.
        switch (state) {
            case STATE_UNINITIALIZED: {
                log.debug("dispose()- STATE_UNINITIALIZED");
                break;
            }
            case STATE_INITIALIZED: {
                log.debug("dispose()- STATE_INITIALIZED");
                doDispose();
                state = STATE_UNINITIALIZED;
                break;
            }
            case STATE_STARTED: {
                log.debug("dispose()- STATE_STARTED");
                // Stops before disposing so the processor and send streams are halted before they
                // are closed.
                doStop();
                doDispose();
                state = STATE_UNINITIALIZED;
                break;
            }
            case STATE_STOPPED: {
                log.debug("dispose()- STATE_STOPPED");
                doDispose();
                state = STATE_UNINITIALIZED;
                break;
            }
            default: {
                throw new IllegalStateException("MTRtpTransmitter: unknown state (" + state + ")");
            }
        }
    }


    private void doInitialize() throws Exception {

        log.debug("[" + DEBUG_TM_NAME + ".doInitialize]");

        // Fresh port arrays are made on each call, so reset() or a re-init after dispose() may
        // pick different ports unless the static port option is on.
        srcPorts = new int[nbrStreams];
        destPorts = new int[nbrStreams];

        // With the system property static.port.management.fix set to true, ports are kept per
        // resource name and stream index in the static portsTable. Every later initialization with
        // the same URI reuses them, in this instance or another. Example: for URI "cam" and stream
        // 0 the keys are "camPORT_SRC_0" and "camPORT_DEST_0"; the first init stores the free
        // ports found, and later ones parse them back.
        if (Boolean.getBoolean("static.port.management.fix")) {
            int[] tempSrcPorts = new int[nbrStreams];
            int[] tempDestPorts = new int[nbrStreams];
            // Free ports are fetched up front for all streams, but they are used only for indices
            // with no memorized pair.
            MTRtpHelper.getFreePorts(nbrStreams, tempSrcPorts, tempDestPorts);
            for (int i=0; i<nbrStreams; ++i) {
                String propertySrc = uri + "PORT_SRC_" + String.valueOf(i);
                String propertyDest = uri + "PORT_DEST_" + String.valueOf(i);
                Object portSrc = portsTable.get(propertySrc);
                Object portDest = portsTable.get(propertyDest);
                // Both keys are always written together, so a missing one means this resource and
                // index has not been initialized in this JVM yet.
                if (portSrc == null || portDest == null) {
                    log.debug("Use the free ports from MTRtpHelper and memorize them for the next time.");
                    srcPorts[i] = tempSrcPorts[i];
                    destPorts[i] = tempDestPorts[i];
                    portsTable.put(propertySrc, new String(String.valueOf(srcPorts[i])));
                    portsTable.put(propertyDest, new String(String.valueOf(destPorts[i])));
                } else {
                    log.debug("Use memorized port.");
                    srcPorts[i] = Integer.parseInt(String.valueOf(portSrc));
                    destPorts[i] = Integer.parseInt(String.valueOf(portDest));
                }
            }
        } else {
            log.debug("Use the free ports from MTRtpHelper");
            MTRtpHelper.getFreePorts(nbrStreams, srcPorts, destPorts);
        }

        // The SDP file lists destPorts, the local-host ports the send streams target.
        try {
            if (aspectRatio != 0.0) {
                MTRtpHelper.writeSdpFile(uri, srcStreams, destPorts, aspectRatio);
            } else {
                MTRtpHelper.writeSdpFile(uri, srcStreams, destPorts);
            }
        } catch (IOException e) {
            throw new Exception("Error generating SDP file", e);
        }

        // Clears RTSP sessions still tied to this URI; a failure here is logged and does not stop
        // initialization.
        try {
            RTSPSessionRemover.removeAllSessionsWithUrl(uri);
        } catch (Exception ex) {
            log.error("removeAllSessionsWithUrl " + uri, ex);
        }

        // Order matters because the send streams need both the managers and the processor's
        // dataOutput.
        try {
            log.debug("doInitialize() --> createRtpManagers()");
            createRtpManagers();

            log.debug("doInitialize() --> createProcessor()");
            createProcessor();

            log.debug("doInitialize() --> createSendStreams()");
            createSendStreams();
        } catch (Exception e) {
            // Releases whatever was created before the failure, since doDispose skips null fields,
            // and also removes the SDP file. A failure while releasing is only logged, so the
            // original exception is the one rethrown.
            try {
                doDispose();
            } catch (Exception ex) {
                log.error("[doInitialize] Error releasing resources", ex);
            }
            throw e;
        }
    }



    private void doStart() throws Exception {
        log.debug("[" + DEBUG_TM_NAME + ".doStart]");
        // Rejects calls made when initialization did not complete.
        if (processor == null || sendStreams == null) {
            throw new Exception("MTRtpTransmitterImpl is in an inconsistent state");
        }

        // Prefetch is skipped when the processor is already Prefetched; waitForState polls for
        // about ten seconds at most.
        if (processor.getState() != Controller.Prefetched) {
            log.debug("doStart() --> processor.prefetch()");
            processor.prefetch();
            if (waitForState(processor, Controller.Prefetched) == false) {
                throw new Exception("Unable to prefetch the processor");
            }
        }

        log.debug("doStart() --> processor.start()");
        // The processor starts before the send streams. A send stream that fails to start is
        // logged, and the remaining ones are still started.
        processor.start();

        for (int i = 0; i < nbrStreams; ++i) {
            try {
                log.debug("doStart() --> sendStreams[i].start()");
                sendStreams[i].start();
            } catch (IOException ioe) {
                log.error("[doStart] Error starting a sendStream", ioe);
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("MTRtpTransmitterImpl.doStart " + uri + " nrOfStarts=" + (++nrOfStarts));
        }
    }


    private void doStop() throws Exception {
        log.debug("[" + DEBUG_TM_NAME + ".doStop]");
        if (processor == null || sendStreams == null) {
            throw new Exception("MTRtpTransmitterImpl is in an inconsistent state");
        }

        log.debug("doStop() --> processor.stop()");
        // Mirrors doStart: the processor stops first, then each send stream, with per-stream stop
        // failures logged and skipped.
        processor.stop();

        for (int i = 0; i < nbrStreams; ++i) {
            try {
                sendStreams[i].stop();
            } catch (IOException ioe) {
                log.error("[doStop] Error stopping a sendStream", ioe);
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("MTRtpTransmitterImpl.doStop " + uri + " nrOfStops=" + (++nrOfStops));
        }
    }


    private void doDispose() throws Exception {
        log.debug("[" + DEBUG_TM_NAME + ".doDispose]");

        log.debug("doDispose()");
        // Releases the processor, then the send streams, then the managers, nulling each one so a
        // second call, or a call after partial initialization, skips what is already gone.
        if (processor != null) {
            processor.close();
            processor = null;
            dataOutput = null;
        }

        if (sendStreams != null) {
            for (int i=0; i<sendStreams.length; i++) {
                if (sendStreams[i] != null) {
                    sendStreams[i].close();
                    sendStreams[i] = null;
                }
            }
            sendStreams = null;
        }

        if (rtpManagers != null) {
            for (int i = 0; i < rtpManagers.length; ++i) {
                if (rtpManagers[i] != null) {
                    rtpManagers[i].dispose();
                    rtpManagers[i] = null;
                }
            }
            rtpManagers = null;
        }

        // Unlike the steps above, these calls are not guarded, so their exceptions propagate to
        // the caller.
        MTRtpHelper.removeSdpFile(uri);
        RTSPSessionRemover.removeAllSessionsWithUrl(uri);
    }

    private void createRtpManagers() throws Exception {

	    try
	    {
	        rtpManagers = new RTPManager[nbrStreams];
            // One SessionAddress is reused, with its ports reset for each manager before
            // initialize.
            SessionAddress localAddress = new SessionAddress();
            for (int i = 0; i < nbrStreams; ++i) {
                rtpManagers[i] = RTPManager.newInstance();
                // Custom payload types are registered on each manager before it is initialized.
                MTRtpHelper.registerCustomPayloads(rtpManagers[i]);
                localAddress.setDataPort(srcPorts[i]);
                // RTCP uses the port after the data port: a srcPorts[i] of 5000 gives control port
                // 5001.
                localAddress.setControlPort(srcPorts[i]+1);
                rtpManagers[i].initialize(localAddress);
            }
	    }
	    catch (InvalidSessionAddressException isae) {
	    	throw new Exception("InvalidSessionAddressException while creating RTP Manager", isae);
	    }
	    catch (IOException ioe) {
	    	throw new Exception("IOException while creating RTP Manager", ioe);
	    }
	}

    private void createProcessor() throws Exception {
        try {
            mtRawDataSource.connect();
        } catch (IOException ioe) {
            throw new Exception ("Unable to connect to DataSource", ioe);
        }

        log.debug("createProcessor() --> Manager.createProcessor(...)");
        try {
            processor = Manager.createProcessor(mtRawDataSource);
        } catch (NoProcessorException npe) {
            throw new Exception ("Unable to create processor", npe);
        } catch (IOException ioe) {
            throw new Exception ("IOException while creating processor: ", ioe);
        }

        log.debug("createProcessor() --> processor.configure()");
        // Configuring must finish before the content descriptor can be set; RAW_RTP makes the
        // processor's output tracks RTP-formatted for the send streams.
        processor.configure();
        if (waitForState(processor, processor.Configured) == false) {
            throw new Exception ("Unable to configure the processor");
        }

        ContentDescriptor cd = new ContentDescriptor(ContentDescriptor.RAW_RTP);
        processor.setContentDescriptor(cd);

        log.debug("createProcessor() --> processor.realize()");
        processor.realize();
        if (waitForState(processor, processor.Realized) == false) {
            throw new Exception ("Unable to realize the processor");
        }

        // The processor's output data source is shared by all send streams in createSendStreams.
        dataOutput = processor.getDataOutput();
    }

    private void createSendStreams() throws Exception {

		try
        {
			sendStreams = new SendStream[nbrStreams];

			// streams are sent to the local host
			InetAddress dest = InetAddress.getLocalHost();

			for (int i = 0; i < nbrStreams; i++) {
				SessionAddress remoteAddress = new SessionAddress (dest, destPorts[i]);
				// Each manager gets a single target: the local host at destPorts[i].
				rtpManagers[i].addTarget (remoteAddress);
				// The second argument selects stream i of dataOutput, tying output track i to
				// manager i and its ports.
				sendStreams[i] = rtpManagers[i].createSendStream(dataOutput, i);
			}
		}catch (java.lang.Exception e) {
        	// Any exception in the block, including the local host lookup, is wrapped with this
        	// message.
        	throw new Exception ("Error creating a sendstream", e);
        }
    }

	/**
	 * Polls the processor state every 500 ms and returns true once it equals the target. After the
	 * 21st sleep, about 10.5 seconds, it logs a warning and returns false.
	 */
	private boolean waitForState(Processor p, int state) {
		int i=0;
		try {
			log.debug("waitForState) --> state is: " + p.getState() + " wait for: " + state);
			while (true) {
				if (p.getState() == state) {
			    	return true;
				} else {
					Thread.sleep (500);
					if (++i > 20)	{
						log.debug("waitForState) --> state is: " + p.getState() + " waiting for: " + state + " abort after 10 sec");
                        log.warn("[waitForState] Wait exceeds 10 sec");
						return false;
					}
				}
			}
		}
		catch (Exception ex) {
			return true;
		}
	}
}
