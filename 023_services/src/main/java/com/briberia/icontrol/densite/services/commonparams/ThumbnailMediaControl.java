/*
 * Streams one source's thumbnail: a GenericRowDataProducer created with this object as its
 * listener feeds an MTJpegStream, which an MTRtpTransmitter built from the RTSP key and aspect
 * ratio sends. setStarted and restart drive the private start and stop. start does nothing until
 * both rtspString and aspectRatio are set, and setData forwards bytes only while started.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.services.tools.GenericRowDataProducer;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.streaming.tools.MTJpegStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRtpTransmitter;

public class ThumbnailMediaControl implements ServiceDataProducerListener {

    GenericRowDataProducer dataProducer;
    MTRtpTransmitter thTransmitter;
    MTJpegStream thStream;
    String rtspString;

    boolean started;
    double aspectRatio = -1;
    
    
    public ThumbnailMediaControl() {
        dataProducer = new GenericRowDataProducer(this);
    }
    
    public void consumerAdded(MTRawDataConsumer consumer) {
    }

    public void consumerRemoved(MTRawDataConsumer consumer) {
    }    
    
   /**
    * Returns true whenever asked to start from the stopped state, even if start then returns early
    * for lack of a key or ratio.
    */
   public boolean setStarted(boolean x) throws Exception {
        if(started != x) {

            if(x) {
                start();
                return true;
            }
            stop();
        }
        return false;
    }
    
    public void setData(byte[] data) throws Exception {
        if(started) {
            thStream.updateData(data, 0, data.length);
        }
    }
    
    /**
     * Does nothing when stopped; a stored new ratio is used by the next start.
     */
    public void restart() throws Exception {      
        if(started) {
            stop();
            start();
        }
    }
    
    public void setRtspKey(String rtspString) {
        this.rtspString = rtspString;
    }

    public void setAspectRatio(double aspectRatio) throws Exception {
        if(this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            restart();
        }
    }
    
    // dispose stop
    private void stop() {
        // started is cleared only if a transmitter existed or disposal threw; the finally block
        // always drops the transmitter and stream so the next start builds new ones.
        try {
            if(thTransmitter!=null) {
                started = false;
                thTransmitter.stop();
                thTransmitter.dispose();
            }
        } catch(Exception eX) {
            started = false;
        } finally {
            thTransmitter = null;
            thStream = null;
        }   
    }
    
    private void start() throws Exception {
        // Both rtspString and a real aspect ratio are needed; -1 means no ratio has been set yet.
        if(started || rtspString == null || aspectRatio == -1) return;
        if(thStream == null) {
            thStream = new MTJpegStream(dataProducer);
            try {
                thTransmitter = MTRtpTransmitter.newInstance(rtspString, thStream, aspectRatio);
                thTransmitter.init();
                thTransmitter.start();
                started = true;
            } catch(Exception eX) {
                // On failure, stop disposes any partly set-up transmitter before the exception is
                // rethrown.
                stop();
                throw eX;
            }
        }
    }   
}
