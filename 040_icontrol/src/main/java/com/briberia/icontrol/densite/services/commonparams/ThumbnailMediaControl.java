/*
 * Wraps an RTP transmitter around a push-buffer stream of JPEG, H.264 or ADTS audio data, fed by
 * arrays passed to setData. start needs the RTSP key and, for JPEG, an aspect ratio; without them
 * it returns quietly and stays stopped. Changing the aspect ratio or calling restart tears down
 * and rebuilds both stream and transmitter.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.services.tools.GenericRowDataProducer;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.streaming.tools.MTAdtsAudioStream;
import com.briberia.streaming.tools.MTH264Stream;
import com.briberia.streaming.tools.MTJpegStream;
import com.briberia.streaming.tools.MTPushBufferStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRtpTransmitter;

public class ThumbnailMediaControl implements ServiceDataProducerListener {
	
	public static final int TYPE_JPEG = 1;
	public static final int TYPE_H264 = 2;
	public static final int TYPE_AAC = 3;

	private GenericRowDataProducer dataProducer;
	
	private MTRtpTransmitter transmitter;
	private MTPushBufferStream stream;
	
	private String rtspString;
	
	private boolean started;
	
	private double aspectRatio=-1;
	
	//one of TYPE_JPEG, TYPE_H264, TYPE_AAC
	private int thType = TYPE_JPEG;
	
	private int frameRate;
	
	public ThumbnailMediaControl(){
		this(TYPE_JPEG);
	}
	
	public ThumbnailMediaControl(int type){
		this.thType = type;
		dataProducer = new GenericRowDataProducer(this);
	}
	
	/**
	 * Returns true whenever a start is requested while stopped, even if start then returned early
	 * for lack of a key or ratio.
	 */
	public boolean setStarted(boolean enable) throws Exception{
		if (started != enable){
			if (enable){
				start();			
				return true;
			}else{
				stop();				
			}
		}
			
		return false;		
	}
	
	/**
	 * Data passed while stopped is discarded.
	 */
	public void setData(byte [] data) throws Exception{
		if (started){
			stream.updateData(data, 0, data.length);
		}
	}
	
	public void restart() throws Exception{
		if (started){
			stop();
			start();
		}
	}
	
	public void setRtspKey(String rtspString){
		this.rtspString = rtspString;
	}

	public void setAspectRatio(double aspectRatio) throws Exception{
		if (this.aspectRatio != aspectRatio){
			this.aspectRatio = aspectRatio;
			restart();
		}
	}

	public void consumerAdded(MTRawDataConsumer consumer) {
		
	}

	public void consumerRemoved(MTRawDataConsumer consumer) {
		
	}
	
	/**
	 * started is cleared only if a transmitter existed. Stream and transmitter are always nulled
	 * so the next start builds new ones, and errors from stop or dispose are swallowed.
	 */
	private void stop(){
		try {
			if (transmitter != null) {
				started = false;
				transmitter.stop();
				transmitter.dispose();			
			}
		}catch (Exception e){
			started = false;
		}finally {
			transmitter = null;
			stream = null;
		}
	}
	

	/**
	 * The stream is built only when null, which stop guarantees. An unknown type leaves it null
	 * and nothing starts. If init or start fails, everything is torn down and the error rethrown
	 * with started still false.
	 */
	private void start() throws Exception {
		if (started){ return; }
		if (rtspString == null){ return; }
		if (isAspectRatioRequired() && aspectRatio == -1){ return; }
		
		if (stream == null){
			
			if (thType == TYPE_JPEG){
				stream = new MTJpegStream(dataProducer); 
			}else if (thType == TYPE_H264){
				stream = new MTH264Stream(dataProducer);
				((MTH264Stream)stream).setFrameRate(frameRate);
			}else if (thType == TYPE_AAC){
				stream = new MTAdtsAudioStream(dataProducer);
			}
			
			if (stream == null){ return; }
			if (isAspectRatioRequired()){
				transmitter = MTRtpTransmitter.newInstance(rtspString, stream, aspectRatio);
			}else{
				transmitter = MTRtpTransmitter.newInstance(rtspString, stream);
			}
			try {
				transmitter.init();
				transmitter.start();
			} catch (Exception e) {
				stop();
				throw e;
			}
			
			started = true;
		}
	}

	/**
	 * Only the JPEG type passes the aspect ratio to the transmitter.
	 */
	private boolean isAspectRatioRequired(){
		return thType == TYPE_JPEG;
	}
	
	/**
	 * Applies to a live H.264 stream at once and to later streams when start builds them.
	 */
	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
		if (stream != null && stream instanceof MTH264Stream){
			((MTH264Stream)stream).setFrameRate(frameRate);
		}
	}
}
