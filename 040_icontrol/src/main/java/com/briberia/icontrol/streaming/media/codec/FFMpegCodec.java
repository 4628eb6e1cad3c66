/*
 * Base for JMF codecs whose work runs in a native library. The static initializer loads the native
 * libraries once per class loading and records the outcome in loaded and canLoad. open and close
 * delegate to the subclass's openNative and closeNative. Both run under one static lock, LIB_MTX,
 * shared by every instance. The native methods below open an encoder or decoder and return a
 * handle, called peer; the later encode, decode and close calls take that handle.
 */
package com.briberia.icontrol.streaming.media.codec;

import com.sun.media.BasicCodec;
import com.sun.media.JMFSecurityManager;
import com.sun.media.Log;

import javax.media.Format;
import javax.media.ResourceUnavailableException;

import org.apache.log4j.Logger;

/**
 * Base class for the codecs backed by the native FFMpeg library.
 */
public abstract class FFMpegCodec extends BasicCodec implements FFMpegCodecId {
    private final static Logger log = Logger.getLogger(FFMpegCodec.class);

    /**
     * Not assigned in this class; getName returns it as is, and open and close put it in log
     * messages.
     */
    protected String PLUGIN_NAME;

    /**
     * Shared by all instances, so native open, close and reset calls from different codecs never
     * run at the same time.
     */
    protected final static Object LIB_MTX = new Object();
    protected final static String LIBRARY_NAME = "FFMpegCodec";

    /**
     * Set only by the static initializer. After it runs, either loaded is true or canLoad is
     * false.
     */
    protected static boolean loaded = false;
    protected static boolean canLoad = true;
    protected static boolean isNativeDebugOn = true;

    protected boolean openCompleted = false;
    /**
     * Native handle; 0 means none. close resets it so a stale handle is not kept.
     */
    protected long peer = 0;
    protected long timeStamp = -1;
    protected long sequenceNumber = 0;

    protected boolean useRtp = false;

    Format m_Format = null;
    Format m_RtpFormat = null;

    public boolean frameDone = true;
    public boolean keyFrame;

    /**
     * Returns the id of the FFmpeg codec.
     */
    protected abstract int getFFMpegCodecId();

    public abstract String getFormatName();

    public abstract String getFormatRtpName();

    /**
     * Returns the RTP format of the codec.
     * 
     * @return {@link Format}
     */
    public abstract Format getFormatRtp();

    /**
     * Default constructor.
     */
    public FFMpegCodec() {
        Log.comment("[FFMpegCodec:Constructor]");

        // getFormatRtp is abstract and called from this constructor, so it runs before the
        // subclass's field initializers. An override that reads subclass fields sees their default
        // values.
        m_RtpFormat = getFormatRtp();

    }

    public String getName() {
        return PLUGIN_NAME;
    }

    public synchronized void open() throws ResourceUnavailableException {
        Log.comment(PLUGIN_NAME + " [FFMpegCodec:open()]");

        // Fails fast with ResourceUnavailableException when library loading failed, instead of
        // calling natives that are not there.
        if (!canLoad)
            throw new ResourceUnavailableException("Unable to load " + LIBRARY_NAME);

        // recreate the codec.
        if (opened) {
            // Reopening an open codec first releases the native side, so openNative starts from a
            // closed state.
            close();
        }
        synchronized (LIB_MTX) {
            this.openNative();
        }
        // The inherited open state is updated only when the libraries loaded.
        if (loaded) {
            super.open();
        }
    }

    public synchronized void close() {
        Log.comment(PLUGIN_NAME + " [FFMpegCodec.close()]");

        synchronized (LIB_MTX) {
            this.closeNative();
        }

        // Cleared after closeNative so that a later open starts with no handle.
        openCompleted = false;
        peer = 0;
        super.close();
    }

    protected abstract void openNative() throws ResourceUnavailableException;

    protected abstract void closeNative();

    /**
     * Calls openNative again without closeNative first. Any exception, including
     * ResourceUnavailableException, is discarded, so reset never reports failure.
     */
    public synchronized void reset() {
        try {
            synchronized (LIB_MTX) {
                this.openNative();
            }
        } catch (Exception e) {
        }
    }

    /*
     * Common native methods.
     */
    private native static boolean initClass();

    /*
     * Video encoding native methods.
     */
    protected native long openVideoEncoder(CodecParams codecParams);

    protected native boolean closeVideoEncoder(long peer);

    protected native int encodeVideoFrame(long peer, Object in, long inLen, long timestamp, byte[] out, int outOffset);

    protected native boolean setNativeQuality(long peer, byte quality);

    /*
     * Video decoding native methods.
     */
    protected native long openVideoDecoder(int width, int height, int channels);

    protected native boolean closeVideoDecoder(long peer);

    protected native boolean decodeVideoPacket(long peer, byte[] in, int inLen, int previousLostLen, byte[] out,
            byte[] control, int controlLen, boolean intraFrame, boolean decode);

    protected native boolean decodePictureHeader(long peer, byte[] control, int controlLen, int lastBQUFlag, int lastRR);

    protected native int getWidth(long peer);

    protected native int getHeight(long peer);

    protected native long openAudioEncoder(int codecId, int sampleRate, int bitsPerSample, int channels, int bitRate,
            int packetSize);

    protected native boolean closeAudioEncoder(long peer);

    protected native int encodeAudio(long peer, Object data, int inOffset, long inLen, long timestamp, byte[] out,
            int outLen);

    protected native long openAudioDecoder(int codecId, int sampleRate, int channels);

    protected native boolean closeAudioDecoder(long peer);

    protected native boolean decodeAudio(long peer, byte[] packet, int offset, int len, byte[] out, int outOffset,
            boolean reset);

    /**
     * Passed to openVideoEncoder, carrying the codec id and the frame width and height.
     */
    public static class CodecParams {
        public int codec;
        public int width;
        public int height;
    }

    /*
     * Load the needed native libraries.
     * 
     * The native calls are synchronized on LIB_MTX.
     */
    static {

        // Loads jmutil through JMF's security manager, then the other libraries in a fixed order,
        // with LIBRARY_NAME last. Any Throwable stops the sequence; the library path is logged and
        // canLoad is set to false. Libraries loaded before the failure stay loaded.
        if (!loaded) {
            try {
                log.info("<clinit> - Loading jmutil");
                JMFSecurityManager.loadLibrary("jmutil");

                log.info("<clinit> - Loading avutil");
                System.loadLibrary("avutil");

                log.info("<clinit> - Loading avcodec");
                System.loadLibrary("avcodec");

                log.info("<clinit> - Loading avformat");
                System.loadLibrary("avformat");

                log.info("<clinit> - Loading " + LIBRARY_NAME);
                System.loadLibrary(LIBRARY_NAME);

                log.info("<clinit> - Done loading native libraries");
                loaded = true;

            } catch (Throwable e) {
                log.error("<clinit>", e);
                log.info("<clinit> - java.library.path=" + System.getProperty("java.library.path"));
                Log.error(e);
                canLoad = false;
            }
        }

        // Runs after the loading attempt whatever its outcome. Its boolean result changes no state
        // here.
        if (!initClass()) {
        }
    }

}
