/*
 * Wraps the native VBI capture device for one input channel. The constructor reads the channel,
 * the video format and the closed-caption flag from the capture device and loads the native
 * library. open and close manage the device, and read copies VBI bytes into the caller's buffer.
 * The caption queries report odd and even field presence and errors through native calls, and
 * return fixed values when captions are unavailable or the device is closed.
 */
package com.briberia.icontrol.streaming.encoder;

import com.briberia.common.util.FileUtilities;
import com.briberia.streaming.tools.media.capture.MTCaptureDevice;

import org.apache.log4j.Logger;

public class VBI implements CaptureGlobal {
	
	private static Logger log = Logger.getLogger(
					VBI.class);
	
	private static boolean isNativeLibraryLoaded;

	static {
		isNativeLibraryLoaded = false;
	}
	
	String NATIVE_LIBRARY_NAME = "VideoCapture";
	
	private boolean isVBIDeviceOpen = false;

	private int mInputChannel;
	
	private int mInputVideoFormat;
	
	private boolean m_Update = true;
	private boolean m_IsCcAvailable = false;
	
	public VBI(MTCaptureDevice captureDevice) {
		this.mInputVideoFormat  = captureDevice.getInputVideoFormat();
		this.mInputChannel = captureDevice.getInputChannel();
		try
		{
			// The capture device lists caption support per video format; any exception here, such
			// as an index outside that array, leaves captions marked unavailable.
			m_IsCcAvailable = captureDevice.getInputVideoHasCC()[this.mInputVideoFormat];
		}
		catch (Exception ex)
		{
			
		}
		
		// The static flag limits loading to once per class after a success; a failure is logged
		// and the next instance tries again.
		if ( ! isNativeLibraryLoaded ) { 
			try {
				FileUtilities.loadLibrary(
								NATIVE_LIBRARY_NAME);
				isNativeLibraryLoaded = true;
			}
			catch (Exception e) {
				log.error("<init> - Failed to load native library \"" + 
								NATIVE_LIBRARY_NAME + "\"",e);
			}
		}
	}
	    	
	public synchronized void open() {
		try
		{
			isVBIDeviceOpen = nOpen(mInputChannel);
			if ( ! isVBIDeviceOpen )
			{
				log.warn( "open - Could not open VBI device " +
						"driver for channel " + mInputChannel);
			}
		}
		catch ( Exception ex )
		{
			log.error( "open - Failed to open VBI device because " + 
					mInputChannel, ex );
		}
	}
	
	public synchronized void close() {
		if ( isVBIDeviceOpen )
		{
			nClose(mInputChannel);
			isVBIDeviceOpen = false;
		}
	}
	
	/**
	 * Returns the number of bytes read, or 0 when the device is closed. When updates are off the
	 * device is still read, but the data is dropped and 0 is returned.
	 */
	public synchronized int read(byte[] data) {
		int len = 0;
		if (isVBIDeviceOpen)
			len= read(data,data.length); 
		else
			len = 0;
		
		if (!m_Update)
			return 0;
		return len;
	}
	
	public void setUpdate(boolean update)
	{
		m_Update = update;
	}

	public boolean isCcAvailable()	{
		return m_IsCcAvailable;
	}
	
	/**
	 * Without caption support or an open device this reports captions present, and the error
	 * queries report no error.
	 */
	public synchronized boolean isCcOddPresent() {
		if (isCcAvailable() && isVBIDeviceOpen) {
			return getResetCcOddPresent();
		}
		return true;
	}
	
	public synchronized boolean isCcOddError() {
		if (isCcAvailable() && isVBIDeviceOpen) {
			return getResetCcOddError();
		}
		return false;
	}
	
	public synchronized boolean isCcEvenPresent() {
		if (isCcAvailable() && isVBIDeviceOpen) {
			return getResetCcEvenPresent();
		}
		return true;
	}
	
	public synchronized boolean isCcEvenError() {
		if (isCcAvailable() && isVBIDeviceOpen) {
			return getResetCcEvenError();
		}
		return false;
	}
	
	/**
	 * Status codes: 0 means present and 1 absent, while the error variants use 1 for an error and
	 * 0 for none; 2 means unknown because captions are unavailable or the device is closed.
	 */
	public synchronized int statusCcOddPresent() {
		if (isCcAvailable() && isVBIDeviceOpen) {
			return getResetCcOddPresent() ? 0 : 1;
		}
		return 2;
	}
	
	public synchronized int statusCcOddError() {
		if (isCcAvailable() && isVBIDeviceOpen) {
			return getResetCcOddError() ? 1 : 0;
		}
		return 2;
	}
	
	public synchronized int statusCcEvenPresent() {
		if (isCcAvailable() && isVBIDeviceOpen) {
			return getResetCcEvenPresent() ? 0 : 1;
		}
		return 2;
	}
	
	public synchronized int statusCcEvenError() {
		if (isCcAvailable() && isVBIDeviceOpen) {
			return getResetCcEvenError() ? 1 : 0;
		}
		return 2;
	}

	public boolean isOpen()
	{
		return isVBIDeviceOpen;
	}
	
	private native boolean nOpen(int channel);
	private native void nClose(int channel);
	private native int read(byte[] data, int length); 
	 
    public native boolean getResetCcOddPresent();
    public native boolean getResetCcOddError();
    public native boolean getResetCcEvenPresent();
    public native boolean getResetCcEvenError();
    
    
}
