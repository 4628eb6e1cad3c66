package com.briberia.streaming.tools;

import javax.media.Control;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferStream;

import org.apache.log4j.Logger;

/**
 * <b> JMF transmitter extension. </b><br>
 * Base class for streaming raw data, it must be subclassed for supporting a given media,
 * where the method <code> read </code> has not been implemented yet.
 */
public abstract class MTPushBufferStream
implements PushBufferStream, MTRawDataConsumer {

    private static final Logger log = Logger.getLogger(MTPushBufferStream.class);

    /**
     * Bumped on every start so each worker thread gets a distinct name suffix.
     */
    static int uniqueid = 0;
    private static final int DEFAULT_DATA_BUFFER_SIZE = 2048;

    /**
     * getMediaType maps any value other than video or audio to "application".
     */
    protected static final int MEDIA_TYPE_VIDEO = 0;
    protected static final int MEDIA_TYPE_AUDIO = 1;
    protected static final int MEDIA_TYPE_APPLI = 2;

    // Media subtype attribute key for application data streams
    protected static final String ATTR_KEY_APPLI_MEDIA_SUBTYPE = "appli-subtype:";

    /**
     * MTPushBufferStream extension for modification of mediaType. supported
     * values are MEDIA_TYPE_VIDEO, MEDIA_TYPE_AUDIO, MEDIA_TYPE_APPLI
     */
    protected int mediaType = MEDIA_TYPE_VIDEO;
    
    /**
     * Raw Data to be streamed
     */
    protected byte[] _data = new byte[DEFAULT_DATA_BUFFER_SIZE];
    
    /**
     * length of the data to be streamed
     */
    protected int _len;
    
    /**
     * MTPushBufferStream extension for using codecs and other stuff without any Pushbuffer
     * interface...
     */
    protected Control[] controls = new Control[0];
    
    /**
     * Name for distinguishing many instances
     */
    protected String urlResourceName = null;
    protected int urlInstance = 0;

    /**
     * True once the last transfer to the DataSource has returned
     */
    protected boolean transferData = false;

    /**
     * Used to force resynchronization of glitched audio/video packets in pBuffer.
     */
    protected boolean resyncTransmit = true;

    /**
     * Notify when data has been updated
     */
    private Object datalock = new Object();
    /**
     * True from the moment updateData stores a frame until the worker has handed it to the
     * transfer handler. While it is set, updateData waits rather than replace _data.
     */
    private boolean dataBusy = false;

    /**
     * the data producer issuing _data buffer from -possibly- multiples sources
     */
    private MTRawDataProducer mtRawDataProducer = null;

    /**
     * Thread where source stream transfer will occur
     */
    private WorkerThread workerThread = new WorkerThread();
    private Thread thread;

    /**
     * Volatile because the worker loops and the early check in updateData's copy loop read it
     * without holding the stream lock.
     */
    private volatile boolean started;

    /**
     * Content descriptor of the stream that will be output for our stream
     */
    private ContentDescriptor cd = new ContentDescriptor("raw.rtp");

    /**
     * Transfer Handler for sending data to DataSource
     */
    private BufferTransferHandler transferHandler;

    public String getMediaType() {
        switch (mediaType) {
        case MEDIA_TYPE_VIDEO:
            return "video";
        case MEDIA_TYPE_AUDIO:
            return "audio";
        default:
            return "application";
        }
    }

    public abstract int getPayloadNumber();

    public abstract String getPayloadName();

    public abstract String[] getPayloadParams();

    /**
     * The producer is required here because start uses it to add this stream as a consumer and
     * stop uses it to remove it.
     */
    public MTPushBufferStream(MTRawDataProducer mtrdp) {
        if (mtrdp == null) {
            throw new IllegalArgumentException(
                    "Null reference to MTRawDataProducer");
        }
        mtRawDataProducer = mtrdp;
    }

    /**
     * ("cam", 2) gives "cam_MTPushBuffer_Inst_2". This name prefixes the worker thread name and
     * log lines, so set it before start.
     */
    public void setResourceName(String res_name, int instance) {
        urlResourceName = res_name + "_MTPushBuffer_Inst_" + instance;
        urlInstance = instance;
    }

    /**
     * To update the data for reading
     */
    public void updateData(byte[] data, int offset, int len) {

        // Frames arriving while stopped are dropped with a warning. This happens before the
        // argument checks, so bad arguments only throw while started.
        synchronized (this) {
            if (started == false) {
                log
                        .warn("updateData - Processor State is false for "
                                + urlResourceName + "_id_" + workerThread.id
                                + "started = " + started);
                return;
            }
        }

        // Rejects null, empty and out-of-range slices: offset 10 with len 5 needs data.length of
        // at least 15.
        if (data == null || offset < 0 || len <= 0 || offset >= data.length
                || offset + len > data.length) {
            throw new IllegalArgumentException(this.getClass().getName()
                    + ".updateData()");
        }

        // Synchronized on datalock for coherence of dataBusy/transferData!
        int countLockLoop = 0;

        // Waits at most once, for up to 1 s, for the previous frame. If it is still busy after
        // that, a warning is logged and the new frame overwrites _data anyway.
        do {
            synchronized (datalock) {
                // Wait for data transfer of former frame
                if (dataBusy) {
                    // A stop during the wait clears the flag and drops this frame, so the worker
                    // never sends a stale one after restart.
                    if (!started) {
                        // Should not keep this as it would cause next check to
                        // block
                        dataBusy = false;
                        return;
                    }

                    if (countLockLoop < 1) {
                        try {
                            datalock.wait(1000);
                        } catch (InterruptedException ie) {
                            /*Ignore*/
                        }
                        countLockLoop++;
                        continue;
                    }

                    String threadCondition = (thread != null) ? " true"
                            : " false";
                    String transferCondition = (transferData) ? " true"
                            : " false";
                    // The above condition should not occur...
                    // However if this is the case, then it means that the
                    // transferData is so busy
                    // waiting that dataBusy is not freed...
                    log.warn(urlResourceName + "_id_" + workerThread.id
                            + " has dataBusy longer than 1 sec"
                            + " with tread alive being" + threadCondition
                            + " and transfert has returned being"
                            + transferCondition);
                }

            }

            // Get noticed that playBack has stopped
            if (!started) {
                return;
            }

            /*
             * Check whether _data buffer needs resizing to fit in len data
             * bytes. Note we only grow the buffer, so when _data is too big no
             * need to create a smaller one.
             */
            if (len > _data.length) {
                // The buffer only grows: 2048 bytes stays as long as frames fit, and a 5000-byte
                // frame replaces it with 5000 bytes.
                _data = new byte[len];
            }
            System.arraycopy(data, offset, _data, 0, len);
            // keep input length
            _len = len;

            // Marks the frame ready and wakes the worker waiting on datalock.
            synchronized (datalock) {
                dataBusy = true;
                datalock.notifyAll();
            }
            return;

        } while (true);
    }

    /**
     * Create a runnable class instance here, for those who need it.
     */
    class WorkerThread implements Runnable {
        public int id;

        /**
         * Until started goes false, this waits for a transfer handler, waits for a frame, hands it
         * over, then clears dataBusy and wakes updateData.
         */
        public void run() {
            while (started) {
                // Do the transfer only if we're not stopped.
                // if the transferHandler was not set, ignore the data.

                // If we are not ON, then don't transfer data
                synchronized (MTPushBufferStream.this) {
                    // Woken by setTransferHandler or start, which both notify this monitor.
                    while (transferHandler == null && started) {
                        try {
                            // Since we handle our own thread, reset it if we
                            // unexpectedly get interrupted.
                            MTPushBufferStream.this.wait();
                        } catch (InterruptedException ie) { /* ignore */
                        }
                    }
                }

                // Play synchronously with transfert of data
                while (true) {
                    if (started && transferHandler != null) {
                        synchronized (datalock) {
                            if (!dataBusy) {
                                try {
                                    // No timeout. updateData wakes it with a frame; start(false)
                                    // also notifies datalock, so the started check below lets the
                                    // loop fall through.
                                    datalock.wait();
                                } catch (InterruptedException ie) { /* ignore */
                                }
                                continue;
                            }
                        }
                    }

                    try {
                        // Double test here: closing down may have occurred
                        // while waiting for data.
                        if (started && transferHandler != null) {
                            synchronized (datalock) {
                                transferData = false;
                            }
                            if (dataBusy) {
                                // In JMF the handler pulls the frame by calling read() on this
                                // stream, which copies _data.
                                transferHandler
                                        .transferData(MTPushBufferStream.this);
                            } else {
                                // This should not occur
                                log.warn("WorkerThread.run - dataBusy"
                                        + " is false when it shouldn't");
                            }
                        }
                    } catch (Exception e) {
                        // Errors are only logged; the frame is still released below so the
                        // producer is not left waiting.
                        log.error("WorkerThread.run - Error in transferData", e);
                    } finally {
                        synchronized (datalock) {
                            // Records that the handler call returned; reported in updateData's
                            // busy warning.
                            transferData = true;
                        }
                    }

                    // Always leaves the inner loop after one frame, so started and the handler are
                    // checked again.
                    synchronized (datalock) {
                        dataBusy = false;
                        datalock.notifyAll();
                        break;
                    }
                }
            }

            if (log.isDebugEnabled()) {
                log.debug(thread.getName() + " is stopped");
            }
        }
    }

    public boolean endOfStream() {
        return false;
    }

    public ContentDescriptor getContentDescriptor() {
        return cd;
    }

    public long getContentLength() {
        return LENGTH_UNKNOWN;
    }

    /**
     * Return the controls that we recognize.
     */
    public Object getControl(String controlType) {
        // controlType must be a fully qualified class name. Returns the first control that is an
        // instance of it, or null when the class is unknown or nothing matches.
        try {
            Class cls = Class.forName(controlType);
            Object cs[] = getControls();
            for (int i = 0; i < cs.length; i++) {
                if (cls.isInstance(cs[i])) {
                    return cs[i];
                }
            }
            return null;
        } catch (Exception e) { // no such controlType or such control
            return null;
        }
    }

    public Object[] getControls() {
        return controls;
    }

    public void setTransferHandler(BufferTransferHandler bufferTransferHandler) {
        synchronized (this) {
            transferHandler = bufferTransferHandler;
            // Wakes the worker if it is waiting for a handler.
            this.notifyAll();
        }
    }

    /**
     * Starts or stops the playback processing.
     */
    void start(boolean starting) {

        // Avoid multiple Processor Open Close.
        synchronized (this) {
            // Starting while started, or stopping while stopped, does nothing.
            if ((started == false && starting == false)
                    || (started == true && starting == true)) {
                return;
            }

            started = starting;
            // Create a thread to serve this source

            if (started) {
                // Each start creates a new thread with a new id; the WorkerThread object is
                // reused.
                workerThread.id = ++uniqueid;
                thread = new Thread(workerThread, urlResourceName + "_id_"
                        + workerThread.id);
                thread.start();
            }

            // Wakes the worker on both monitors so it sees the new started value.
            this.notifyAll();

            // Unlock buffer lock
            synchronized (datalock) {
                datalock.notifyAll();
            }

            // Registers as a consumer only after the thread is running, so updateData does not hit
            // the stopped branch.
            if (started) {
                // Register as consumer of the raw data producer
                mtRawDataProducer.addConsumer(this);

                if (log.isDebugEnabled()) {
                    log.debug(thread.getName() + "  started");
                }
            }
        }

        // The join is done outside the stream lock. The worker synchronizes on this stream while
        // waiting for a handler, so joining while holding the lock could block forever.
        if (!started) {

            try {
                // wait for the worker thread to finish
                thread.join();
            } catch (InterruptedException e) {
                /*ignore*/
            }

            // Remove consumer
            mtRawDataProducer.removeConsumer(this);

            if (log.isDebugEnabled()) {
                log.debug(thread.getName() + " stopped");
            }

            // Cleared only after the log line above, which still reads the thread name.
            thread = null;
            // Avoid dumb MPEG fragment to remain in Buffer on reinit.
            dataBusy = false;

            // Set resync transmit even for stopping playback,
            // as playback may restart without calling init() and resetting it.
            resyncTransmit = true;
        }
    }

    /**
     * Call only after the final stop; a later start or stop uses the cleared producer.
     */
    public void cleanUp() {

        mtRawDataProducer = null; // Let JVM free JMF objects
    }

}
