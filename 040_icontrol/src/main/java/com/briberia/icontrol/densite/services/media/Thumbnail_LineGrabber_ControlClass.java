package com.briberia.icontrol.densite.services.media;

import com.briberia.icontrol.densite.services.tools.GenericRowDataProducer;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.streaming.tools.MTDigitalScopeStream;
import com.briberia.streaming.tools.MTJpegStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRtpTransmitter;

import org.apache.log4j.Logger;

/**
 * This class is in charge of starting / stopping the thumbnail and line grabber
 * streams of a card and feeding the received data into the RTP transmission.
 * <p/>
 */
public class Thumbnail_LineGrabber_ControlClass
        implements ServiceDataProducerListener {

    /**
     * LOG
     */
    private final static Logger log = Logger.getLogger(Thumbnail_LineGrabber_ControlClass.class);
    /**
     * Aspect ratio for 525 line standard
     */
    private static final double AR_525 = 0.9090909090909091;
    /**
     * Aspect ratio for 625 line standard
     */
    private static final double AR_625 = 1.0909090909090908;
    /**
     * DataProcuder from the card
     */
    private GenericRowDataProducer dataProducer;
    /**
     * RTP transmitter for line grabber data
     */
    private MTRtpTransmitter lgTransmitter;
    /**
     * Transport Stream
     */
    private MTDigitalScopeStream lgStream;
    /**
     * Indicator for started line grabber stream
     */
    private boolean lgStarted;
    /**
     * token
     */
    private String lgToken;
    /**
     * RTP transmitter for thumbnail data
     */
    private MTRtpTransmitter thTransmitter;
    /**
     * Indicator for started thumbnail stream
     */
    private boolean thStarted;
    /**
     * Transport stream for thumbnail
     */
    private MTJpegStream thStream;
    /**
     * Aspect ratio selection: 0 - 525 standard (default), 1 - 625 standard
     */
    private double aspectRatio = 0;
    /**
     * Thumbnail data token
     */
    private String thumbToken;
    /**
     * Listener
     */
    private Thumbnail_LineGrabber_ControlClassListener listener;
    /**
     * First byte prepended to the line grabber data
     */
    private byte firstLGByte;
    /**
     * Second byte prepended to the line grabber data
     */
    private byte secondLGByte;
    /**
     * Custom aspect ratio
     */
    private double aspectRatioValue;
    /**
     * Thread starting the line grabber stream; a stop clears it so that start is dropped
     */
    private Thread lgStarter;

    /**
     * Creates the data producer with this object as its listener. The tokens name the RTP sessions
     * for the thumbnail stream and the line grabber stream.
     */
    public Thumbnail_LineGrabber_ControlClass(String thToken, String lgToken) {
        dataProducer = new GenericRowDataProducer(this);
        thumbToken = thToken;
        this.lgToken = lgToken;
    }

    /**
     * Set the listener for inidcator update
     */
    public void setListener(Thumbnail_LineGrabber_ControlClassListener l) {
        listener = l;
    }

    /**
     * Set the version bytes that are prepended to the line grabber data
     */
    public void setLineGrabberVersion(int firstByte, int secondByte) {
        // The casts keep only the low 8 bits, so 255 is stored as -1 and 256 as 0.
        firstLGByte = (byte) firstByte;
        secondLGByte = (byte) secondByte;
    }

    /**
     * Called when data for thumbanil arrived
     */
    public void setThumbnailData(byte[] data) {
        // Thumbnail data that arrives before startThumbStream succeeds, or after a stop, is
        // dropped. thStream is null at those times.
        if (!thStarted)
            return;
        try {
            thStream.updateData(data, 0, data.length);
        } catch (Exception e) {
            log.error("setThumbnailData", e);
        }
    }

    /**
     * Called when data for LineGrabber arrived
     */
    public void setLineGrabberData(byte[] data) {
        // Line grabber data is dropped until the start thread has set lgStarted.
        if (!lgStarted)
            return;
        // Prepends the two version bytes. For example, a 100-byte line becomes 102 bytes, with the
        // version at index 0 and index 1.
        byte[] buffer = new byte[data.length + 2];
        System.arraycopy(data, 0, buffer, 2, data.length);
        buffer[0] = firstLGByte;
        buffer[1] = secondLGByte;
        lgStream.updateData(buffer, 0, buffer.length);
    }

    /**
     * Not interested in consumer events here
     */
    public void consumerAdded(MTRawDataConsumer consumer) {
    }

    /**
     * Not interested in consumer events here
     */
    public void consumerRemoved(MTRawDataConsumer consumer) {
    }

    /**
     * Stop all streams (Disposed the transmitter)
     */
    public synchronized void stopStreams() {
        // The listener is cleared first, so the stops below send no status notifications.
        listener = null;
        try {
            stopLineGrabberStream();
            if (lgTransmitter != null) {
                lgTransmitter.dispose();
                lgTransmitter = null;
            }
            stopThumbnailStream();
            thTransmitter = null;
        } catch (Exception e) {
        }
    }

    /**
     * Restart the thumbnail stream if it is running
     */
    public synchronized void restartThumnbnailStream() {
        // Restarts only a running stream. A ratio changed while stopped takes effect at the next
        // start.
        if (this.thStarted) {
            stopThumbnailStream();
            startThumbStream();
        }
    }

    /**
     * Set a custom Aspect ratio value
     *
     * @param aspectRatioValue a non zero double value
     */
    public void setCustomAspectRatio(double aspectRatioValue) {
        // Any change restarts a running stream. Setting 0 goes back to the 0/1 standard selection.
        if (this.aspectRatioValue == aspectRatioValue)
            return;
        this.aspectRatioValue = aspectRatioValue;
        restartThumnbnailStream();
    }

    /**
     * Set the aspect ratio for the thumnail stream
     * Possible values are: 0 = 525 Lines version (default), 1 = 625 Lines version
     *
     * @param val 0 - 525 standard (default), 1 - 625 standard
     */
    public void setApsectRatio(int val) {
        if (aspectRatio == val)
            return;
        // Values other than 0 or 1 are ignored, and the current selection is kept.
        if (val != 0 && val != 1)
            return;
        aspectRatio = val;
        restartThumnbnailStream();
    }

    /**
     * Stop thumbnail stream
     */
    public synchronized void stopThumbnailStream() {
        try {
            if (thTransmitter != null) {
                // The flag is cleared and the listener notified before stop(), so the stream
                // reports as stopped even if stop or dispose throws.
                thStarted = false;
                updateListener_Thumnbnail();
                thTransmitter.stop();
                thTransmitter.dispose();
            }
        } catch (Exception e) {
            thStarted = false;
            updateListener_Thumnbnail();
            log.error("stopThumbnailStream", e);
        } finally {
            // Both are cleared on every path, so the next start builds a new MTJpegStream.
            thTransmitter = null;
            thStream = null;
        }
    }

    /**
     * Start Thumbnail stream and set the aspect ratio
     */
    public synchronized void startThumbStream() {
        // Calling start on a running stream does nothing.
        if (thStarted)
            return;
        try {
            if (thStream == null)
                thStream = new MTJpegStream(dataProducer);
            double aspect;
            // A non-zero custom ratio overrides the standard selection.
            if (aspectRatioValue != 0) {
                aspect = aspectRatioValue;
            } else {
                // AR_525 is 10/11 and AR_625 is 12/11.
                aspect = aspectRatio == 0 ? AR_525 : AR_625;
            }
            thTransmitter = MTRtpTransmitter.newInstance(thumbToken, thStream, aspect);
            thTransmitter.init();
            thTransmitter.start();
            // Set only after init and start both succeed. The listener below is notified of the
            // outcome either way.
            thStarted = true;
        } catch (Exception e) {
            log.error("startThumbStream ", e);
        }
        updateListener_Thumnbnail();
    }

    /**
     * Notify listener about the thumbail stream status
     */
    private void updateListener_Thumnbnail() {
        if (listener != null)
            listener.notifyThumbnailStreamEnabled(thStarted);
    }

    /**
     * Notify listener about the line grabber stream status
     */
    private void updateListener_LineGrabber() {
        if (listener != null)
            listener.notifyLineGrabberStreamEnabled(lgStarted);
    }

    public boolean isThumbStarted() {
        return thStarted;
    }

    public boolean isLineGrabberStarted() {
        return lgStarted;
    }

    /**
     * Start the line grabber stream in a separate thread
     */
    public synchronized void startLineGrabberStream() {
        // Returns before the stream is up. The result is known only through lgStarted and the
        // listener notification. A stop or a later start before the thread runs drops this start.
        lgStarter = new Thread("ThumbnailLineGrabber stream") {
            public void run() {
                synchronized (Thumbnail_LineGrabber_ControlClass.this) {
                if (lgStarter != this)
                    return;
                lgStarter = null;
                try {
                    if (lgStream == null)
                        lgStream = new MTDigitalScopeStream(dataProducer);
                    lgTransmitter = MTRtpTransmitter.newInstance(lgToken, lgStream);
                    lgTransmitter.init();
                    lgTransmitter.start();
                    lgStarted = true;
                } catch (Exception e) {
                    log.error("startLineGrabberStream.<Thread>.run", e);
                    lgStarted = false;
                }
                updateListener_LineGrabber();
                }
            }
        };
        lgStarter.start();
    }

    /**
     * Stops the line grabber stream and release all resources
     */
    public synchronized void stopLineGrabberStream() {
        lgStarter = null;
        try {
            // With no transmitter the flag is left as it is, but the listener is still notified.
            if (lgTransmitter != null) {
                lgTransmitter.stop();
                lgTransmitter.dispose();
                lgStarted = false;
            }
        } catch (Exception e) {
            lgStarted = false;
            log.error("stopLineGrabberStream", e);
        } finally {
            lgTransmitter = null;
            // Cleared so the next start builds a new MTDigitalScopeStream.
            lgStream = null;
        }
        updateListener_LineGrabber();
    }

}
