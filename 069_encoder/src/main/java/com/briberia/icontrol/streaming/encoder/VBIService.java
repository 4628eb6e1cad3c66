/*
 * Runs a background thread that keeps the VBI device open and forwards each read to one consumer.
 * init creates and opens the device and starts the thread. close only clears the running flag, and
 * the thread closes the device once its loop ends.
 */
package com.briberia.icontrol.streaming.encoder;

import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.media.capture.MTCaptureDevice;

public class VBIService implements
	MTRawDataProducer, Runnable
{
	private VBI m_VBI;
	private Thread m_VBIThread;
	MTRawDataConsumer m_Consumer;
	private boolean m_Running = false;

	public void init(final MTCaptureDevice captureDevice)
	{
		m_VBI = new VBI(captureDevice);
		m_VBI.open();
		m_VBIThread = new Thread( this );
		m_VBIThread.start();
	}
	
	public synchronized void close()
	{
		m_Running = false;
	}
	
	public VBI getVBI( )
	{
		return m_VBI;
	}

	/**
	 * Only one consumer is kept: adding replaces it, and removing clears it whatever the argument.
	 */
	public void addConsumer(MTRawDataConsumer mtrdc) {
		m_Consumer = mtrdc;
	}

	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return m_Consumer == mtrdc;
	}

	public void removeConsumer(MTRawDataConsumer mtrdc) {
		m_Consumer = null;
	}
	
	
	public void run()
	{
		byte[] buffer = new byte[56];
		int len = 0;
		
		synchronized( this )
		{
			m_Running = true;
		}
		
		while( m_Running )
		{
			// Retries opening once per second until the device is open or the service is closed.
			while ( m_Running && ! m_VBI.isOpen() )
			{
				try
				{
					m_VBI.open();
					Thread.sleep(1000);
				}
				catch ( Exception e )
				{
				}
			}
			try
			{
				// The same 56-byte buffer is reused for each read, so a consumer must copy any
				// bytes it wants to keep.
				if (  ( len = m_VBI.read(buffer) ) > 0 )
					if ( m_Consumer != null )
						m_Consumer.updateData( buffer, 0, len );
			}
			catch ( Exception e )
			{
			}
		}
		m_VBI.close();
	}

	
	
}
