/*
 * Base for simulated devices that answer commands. A background thread polls what the client wrote
 * to the output stream, hands it to processReader, and now and then calls generateFakeData.
 * Replies go through dataReady into the input buffer, followed by a DATA_AVAILABLE event to the
 * listener. Subclasses call start() to launch the thread, and close() ends its loop.
 */
package com.briberia.common.comm;

import java.io.BufferedReader;
import java.io.StringReader;

import javax.comm.SerialPortEvent;

import org.apache.log4j.Logger;

public abstract class FakeReaderCommPort extends FakeSerialPort implements Runnable
{
	private static final Logger log = Logger.getLogger(FakeReaderCommPort.class);
	private boolean m_Running = false;
	protected SerialPortEvent m_DataReady;

	protected int m_GenerateData = 20;
	protected int m_SampleRate = 200;

	public int m_DisconnectTime = 10000;
	public int m_DisconnectPeriod = 30000;

	public FakeReaderCommPort()
	{
		super(1024, 256);

		m_DataReady = new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE, false, true);
	}

	protected void start()
	{
		Thread aThread = new Thread(this, "FakeReaderCommPort");
		aThread.start();
	}

	public synchronized void close()
	{
		m_Running = false;
		super.close();
	}

	protected abstract void processReader(BufferedReader bufReader);

	public void run()
	{
		BufferedReader bufReader;
		// This counts down once per pass. With the defaults of 20 and 200 ms, generateFakeData
		// runs on every 21st pass, about every 4.2 seconds.
		int generateData = m_GenerateData;

		synchronized (this)
		{
			m_Running = true;
		}
		// Once the period runs out, the next request is dropped and the port stays silent for m_DisconnectTime
		int disconnect = m_DisconnectPeriod;
		while (m_Running)
		{
			try
			{
				if (m_OutputStream.size() > 0)
				{
					// ByteArrayOutputStream locks on itself, so holding its lock keeps client
					// writes from landing between toString and reset, where they would be lost.
					synchronized (m_OutputStream)
					{
						StringReader strReader = new StringReader(m_OutputStream.toString());
						bufReader = new BufferedReader(strReader);
						m_OutputStream.reset();
					}
					// disconnect drops by m_SampleRate on each pass, so 30000 runs out after 150
					// passes. The output was already cleared above, so a dropped request is lost
					// rather than delayed.
					if (disconnect > 0)
					{
						processReader(bufReader);
					} else
					{
						Thread.sleep(m_DisconnectTime);
						disconnect = m_DisconnectPeriod;
					}
				}
			} catch (Exception e)
			{
				log.error("run", e);
			}
			try
			{
				if (generateData-- == 0)
				{
					generateFakeData();
					generateData = m_GenerateData;
				}
				Thread.sleep(m_SampleRate);
				disconnect -= m_SampleRate;
			} catch (Exception e2)
			{
			}
		}
	}

	protected abstract void generateFakeData();

	protected void dataReady(byte data[])
	{
		if (data != null)
		{
			synchronized (m_InputStream)
			{
				// Each reply overwrites the buffer from index 0, discarding any unread bytes. data
				// must fit in m_InBuf, which is 1024 bytes from this constructor.
				System.arraycopy(data, 0, m_InBuf, 0, data.length);
				m_InputStream.reset(data.length);
			}
			if (m_Lsnr != null)
				m_Lsnr.serialEvent(m_DataReady);
		}
	}
}
