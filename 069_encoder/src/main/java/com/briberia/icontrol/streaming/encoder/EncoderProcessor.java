/*
 * Drives a JMF Processor whose data output is sent over RTP from a local port to one destination
 * host and port, leaving subclasses to build the processor and configure its tracks. A stream is
 * set up by building an RTPManager session with createRTPMgr and then calling createSendStream,
 * which closes the manager's first existing send stream, takes the processor's data output and
 * starts a new send stream on it. pauseStream and resumeStream stop and start the processor, and
 * resumeStream rebuilds the RTP session if the destination changed since the last build. When the
 * timeout is positive, creating a send stream starts a StreamRestarter thread that rebuilds the
 * processor and send stream every timeout seconds until stopThread or close ends it. Methods that
 * touch the processor lock the object, while the restarter's flag and thread reference are guarded
 * by mMtx.
 */
package com.briberia.icontrol.streaming.encoder;

import com.briberia.streaming.tools.media.capture.MTCaptureDevice;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

import javax.media.Processor;
import javax.media.control.TrackControl;
import javax.media.format.UnsupportedFormatException;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;
import javax.media.rtp.InvalidSessionAddressException;
import javax.media.rtp.RTPManager;
import javax.media.rtp.SendStream;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.TransmissionStats;
import javax.media.rtp.rtcp.SourceDescription;

import org.apache.log4j.Logger;

abstract class EncoderProcessor {

                           private static final Logger log = Logger.getLogger( EncoderProcessor.class );


    /**
     * Seconds between automatic restarts; zero or less means createSendStream never starts a
     * restarter thread.
     */
    private int mTimeout = 0;
    private boolean mRunning = false;
    /**
     * Monitor guarding mRunning and mRestarter; the restarter waits on it between restarts and
     * stopThread notifies it.
     */
    private Object mMtx = new Object();
    /**
     * Set by pauseStream and by a failed resume; a rebuild through createSendStream(true) only
     * restarts the processor while this is false.
     */
    private boolean mPaused = false;

    private int mLocalPort = 0;
    private int mDestPort = 0;

    private String mDestHost;

    /**
     * True after the destination changes, so the next resumeStream tears down and rebuilds the RTP
     * session before starting the processor.
     */
    private boolean mNewRTPMgrRequired = true;

    private RTPManager mRTPMgr = null;
    /**
     * Statistics of the most recently created send stream, read by getBytesTransmitted.
     */
    private TransmissionStats transmissionStats = null;

    /**
     * Static, so one state manager and capture device are shared by every instance.
     */
    protected static StateManager stateManager = null;
    protected static MTCaptureDevice mCaptureDevice = null;

    protected final static ContentDescriptor cd = new ContentDescriptor("raw.rtp");

    /** This is the name attributed to the encoder RTP stream, used as a prefix in log messages */
    protected String mStreamName = "AllegroStream";

    protected Processor mProcessor;
    protected DataSource mDS = null;

    private StreamRestarter mRestarter;


    //
    // This is a little hook to add the StateManager instance
    //
    public static void Init(MTCaptureDevice captureDevice, StateManager stateMgr) {
        // Each value is only stored while unset, so later calls cannot replace the first state
        // manager or capture device.
        if (stateManager == null) {
            stateManager = stateMgr;
        }
        if (mCaptureDevice == null) {
            mCaptureDevice = captureDevice;
        }
    }

    //
    // This is a little hook to change the capture device.
    //
    public static void SetCaptureDevice(MTCaptureDevice captureDevice) {
        // The device is only replaced once one has been set, so before Init this call has no
        // effect.
        if (mCaptureDevice != null) {
            mCaptureDevice = captureDevice;
        }
    }

    //
    //  Constructor
    //
    public EncoderProcessor(int localPort, int destPort, String destHost, int timeout) {
        mLocalPort = localPort;
        setDestInfo(destPort, destHost);
        setTimeout(timeout);

        // The field starts out null, so each new instance gets its own RTP manager here, with any
        // extra formats a subclass registers.
        if (mRTPMgr == null) {
            mRTPMgr = RTPManager.newInstance();
            addRTPManagerFormats(mRTPMgr);
        }
    }

    public boolean isPaused() {
    	return mPaused;
    }

    public void setDestInfo(int destPort, String destHost) {
        mDestPort = destPort;
        mDestHost = destHost;

        // Flag a rebuild so the new host and port take effect on the next resumeStream.
        mNewRTPMgrRequired = true;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    //  Abstract methods
    public abstract String createNewProcessor();
    public abstract DataSource getDeviceDataSource();

    /**
     * The restarter is stopped first so it cannot rebuild the processor while it is being shut
     * down.
     */
    public synchronized void close() {

        stopThread();

        if (mProcessor != null) {
            // start() returns before the processor is Started; a stop in between leaves its inner
            // controllers started and deallocate throws ClockStartedError, so a start under way ends first.
            for (int i = 0; i < 100 && mProcessor.getTargetState() == Processor.Started
                    && mProcessor.getState() != Processor.Started; i++) {
                // Waits at most 100 x 50 ms = 5 s; an interrupt abandons the wait and proceeds to
                // stop.
                try { Thread.sleep(50); } catch (InterruptedException e) { break; }
            }
            // Stop, deallocate and close must run in this order before the processor is dropped;
            // mDS is cleared with it so hasStream and pauseStream see no stream.
            mProcessor.stop();
            mProcessor.deallocate();
            mProcessor.close();
            mProcessor = null;
            mDS = null;
        }
    }

    /**
     * Does nothing unless both a processor and its data output exist.
     */
    public synchronized void pauseStream() {

        if (mProcessor != null && mDS != null) {
            mPaused = true;
            mProcessor.stop();
        }
    }

    /**
     * Returns true only when the RTP session was rebuilt; on a rebuild failure the stream is
     * marked paused again, false is returned and the processor is not started.
     */
    public synchronized boolean resumeStream() {

        boolean newRTPMgr = false;

        if (mProcessor != null && mDS != null) {
            mPaused = false;
            if (mNewRTPMgrRequired) {
                try {
                    destroyRTPMgr();
                    // If the processor has no stream the session is not built and no send stream
                    // is made, yet newRTPMgr still becomes true.
                    if (createRTPMgr()) {
                        createSendStream();
                    }
                    newRTPMgr = true;
                } catch (Exception e) {
                    log.error(mStreamName + "] Cannot resume the " +
                                     " stream, failed to create " +
                                     "transmitter!",
                                     e);
                    mPaused = true;
                    return false;
                }
            }
            mProcessor.start();
        }
        return newRTPMgr;
    }

    public boolean hasStream() {
        boolean bstream = false;

        if (mProcessor != null && mDS != null) {
            // mDS is set by createNewProcessor and getDataSource and is cast here to a push-buffer source.
            PushBufferStream[] pbss = ((PushBufferDataSource) mDS).getStreams();
            // True only when the data output offers at least one push-buffer stream.
            if (pbss != null && pbss.length > 0) {
                bstream = true;
            }
        }
        return bstream;
    }

    public synchronized void stopProcessor() {
        close();
    }

    /**
     * Each call refreshes mDS from the processor, so hasStream and pauseStream see the latest data
     * output.
     */
    public synchronized DataSource getDataSource() {
        if (mProcessor != null) {
            mDS = mProcessor.getDataOutput();
            return mDS;
        }
        return null;
    }

    /**
     * Zero until a send stream has been created.
     */
    public int getBytesTransmitted() {
        if (transmissionStats != null) {
            return transmissionStats.getBytesTransmitted();
        } else {
            return 0;
        }
    }

    /**
     * Builds a session only when a processor with at least one stream exists, and clears the
     * rebuild flag on success; address lookup and session errors propagate to the caller.
     */
    public boolean createRTPMgr() throws java.io.IOException,
                                    javax.media.rtp.InvalidSessionAddressException {
        boolean streamCreated = false;

        if (mProcessor != null && hasStream()) {

            if (mRTPMgr == null) {
                mRTPMgr = RTPManager.newInstance();
                addRTPManagerFormats(mRTPMgr);
            }

            SessionAddress[] sessAddrs = new SessionAddress[1];
            SourceDescription[] sDescs = new SourceDescription[1];

            sessAddrs[0] = new SessionAddress(InetAddress.getLocalHost(), mLocalPort);
            sDescs[0] = new SourceDescription(SourceDescription.SOURCE_DESC_CNAME, "AllegroStream", 1, false);
            // The two 0.1 arguments are the RTCP bandwidth fraction and the sender share of it; no
            // encryption info is passed.
            mRTPMgr.initialize(sessAddrs, sDescs, .1, .1, null);

            SessionAddress sAddr = new SessionAddress(InetAddress.getByName(mDestHost), mDestPort);
            mRTPMgr.addTarget(sAddr);

            streamCreated = true;
            mNewRTPMgrRequired = false;

            log.info(mStreamName  + "] RTP session host=" + mDestHost + " port=" + mDestPort);
        }
        return streamCreated;
    }

    public void destroyRTPMgr() {

        if (mRTPMgr != null) {

            try {
                mRTPMgr.removeTargets("Session ended.");
                mRTPMgr.dispose();
                mRTPMgr = null;
            } catch (Exception e) {
                 log.error("destroyRTPMgr", e);
            }
        }
    }

    public SendStream createSendStream()
        throws javax.media.format.UnsupportedFormatException,
            java.io.IOException, javax.media.rtp.InvalidSessionAddressException {

        return createSendStream(false);
    }

    protected void addRTPManagerFormats(RTPManager rtpMgr) {
        // No default implementation
    }

    protected void postRealizeConfigure() {}

    /**
     * Subclasses set the format of each track and return an error message or null.
     */
    protected abstract String configureTracks(TrackControl[] tcs);

    /*
     * Creates a send stream on the RTP manager for the processor's data
     * output, optionally creating a new processor first.
     */
    protected synchronized SendStream createSendStream(boolean createProcessor)
        throws javax.media.format.UnsupportedFormatException,
            java.io.IOException, javax.media.rtp.InvalidSessionAddressException {

        // Without a manager only a rebuild request may go on; a plain request returns null.
        if (mRTPMgr == null && !createProcessor) {
            log.error(mStreamName + "] No RTP manager!");
            return null;
        }

        SendStream sendStream = null;

        try {
            Vector streams = mRTPMgr.getSendStreams();
             if (streams != null) {
                // Only the first existing send stream is closed before the new one replaces it;
                // any error here is logged and ignored.
                sendStream = (SendStream) streams.elementAt(0);
                sendStream.close();
            }
        }
        catch (Throwable e) {
            log.error("createSendStream", e);
        }

        if (createProcessor) {
            String error = createNewProcessor();
            // A null result from createNewProcessor means the processor was built; any other value
            // is the error text.
            if (error != null) {
                 log.error("createSendStream - " + error);
                return null;
            }
        }

        DataSource ds = getDataSource();
        if (ds == null) { return null; }

        // Sends stream index 0 of the processor's data output.
        sendStream = mRTPMgr.createSendStream(ds, 0);
        transmissionStats = sendStream.getSourceTransmissionStats();

        sendStream.start();

        if (createProcessor) {
            // A rebuilt processor starts out stopped, so it is resumed unless the stream was
            // paused, which also rebuilds the RTP session if one is flagged.
            if (!mPaused) {
                resumeStream();
            }
        }

        synchronized(mMtx) {
            // At most one restarter runs: mRunning stays true while it lives, so the restarts it
            // performs through this method start no further thread.
            if (!mRunning && mTimeout > 0) {
                mRestarter = new StreamRestarter(this);
                mRunning = true;
                mRestarter.start();
            }
        }

        return sendStream;
    }


    ////////////////////////////////////////////////////////////////////////////
    //
    //  Streamer restarter class and Accessor Routines
    //
    class StreamRestarter extends Thread {

        private EncoderProcessor mProc;

        public StreamRestarter(EncoderProcessor proc) {
            mProc = proc;
        }

        /**
         * The loop body is empty because isRunning does the waiting and restarting; the thread
         * ends when isRunning returns false.
         */
        public void run() {

            mProc.setRunning();

            while (mProc.isRunning()) {
                // Wait here...
            }
            mProc = null;
        }

    }

    void setRunning() {
        // Only the current restarter may raise the flag, so a thread replaced or detached by
        // stopThread cannot revive it.
        synchronized(mMtx) { if (mRestarter == Thread.currentThread()) { mRunning = true; } }
    }

    boolean isRunning() {

        // wait releases mMtx while waiting; the restart runs under the object lock, so close
        // blocks until the restart completes.
        synchronized(mMtx) {

            if (!mRunning) { return false; }

            try {

                long t = System.currentTimeMillis();
                // Seconds to milliseconds, e.g. a timeout of 30 gives a wait of 30000 ms.
                long to = mTimeout * 1000;
                Date d = new Date(t + to);
                log.info(mStreamName + "] Restart stream in " +
                mTimeout + " seconds at " + d);
                mMtx.wait(to);

                // stopThread clears mRunning and notifies, so a stop during the wait returns here
                // without restarting.
                if (!mRunning) { return false; }
            }
            catch (Exception e) {
                log.error("isRunning", e);
            }
        }

        synchronized(this) {
            synchronized(mMtx) {
                // stopThread sets mRestarter to null, so a thread that was detached while waiting
                // for this lock does not restart.
                if (mRestarter != Thread.currentThread()) { return false; }
            }

            try {

                long t1 = System.currentTimeMillis();
                createSendStream(true);
                long t2 = System.currentTimeMillis();
                log.info(mStreamName + "] Stream restarted. Delay=" +
                (t2 - t1) + "ms");
            }
            catch (Exception e) {
                 log.error("isRunning", e);
                return false;
            }

            // Keeps looping only if no stop or replacement happened during the restart; any
            // restart error ends the thread instead.
            synchronized(mMtx) { return mRestarter == Thread.currentThread(); }
        }
    }

    public void stopThread() {

    	log.debug("stopThread");

        synchronized(mMtx) {
            mRunning = false;
            // Wakes the restarter from its timed wait so it ends without waiting out the timeout.
            mMtx.notify();
            mRestarter = null;
        }
    }
}
