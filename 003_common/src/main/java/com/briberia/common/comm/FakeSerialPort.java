/*
 * An in-memory SerialPort. Clients read from a fixed byte array that subclasses fill, and write
 * into a growable byte stream that subclasses drain. Line settings and signal states report fixed
 * values, while setters, notify switches and timeouts do nothing. One event listener is kept for
 * subclasses to signal incoming data.
 */
package com.briberia.common.comm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.SerialPort;
import javax.comm.SerialPortEventListener;

public abstract class FakeSerialPort extends SerialPort
{

	protected SerialPortEventListener m_Lsnr;

	protected byte[] m_InBuf;
	protected LocalIS m_InputStream;
	protected ByteArrayOutputStream m_OutputStream;

	/**
	 * This exposes the shared buffer. reset(validCount) rewinds to the mark and sets count, so
	 * readers see exactly that many bytes: after reset(5), available() returns 5.
	 */
	static class LocalIS extends ByteArrayInputStream
	{
		public LocalIS(byte buf[])
		{
			super(buf);
		}

		public void reset(int validCount)
		{
			super.reset();
			count = validCount;
		}
	}

	public FakeSerialPort(int inBufSize, int outBufSize)
	{
		// name is the CommPort field behind getName, so every instance reports this string, not
		// the name it was registered under.
		name = "FakeSerialPort";

		m_InBuf = new byte[inBufSize];
		m_InputStream = new LocalIS(m_InBuf);
		// Nothing to read until the device's first data.
		m_InputStream.reset(0);
		m_OutputStream = new ByteArrayOutputStream(outBufSize);
	}

	/**
	 * Only one listener is held, and a later call replaces it. removeEventListener below leaves it
	 * in place.
	 */
	public void addEventListener(SerialPortEventListener lsnr)
	{
		m_Lsnr = lsnr;
	}

	/**
	 * These values stay fixed whatever setSerialPortParams is given.
	 */
	public int getBaudRate()
	{
		return 112000;
	}

	public int getDataBits()
	{
		return 8;
	}

	public int getFlowControlMode()
	{
		return 0;
	}

	public int getParity()
	{
		return 0;
	}

	public int getStopBits()
	{
		return 0;
	}

	public boolean isCD()
	{
		return true;
	}

	public boolean isCTS()
	{
		return true;
	}

	public boolean isDSR()
	{
		return true;
	}

	public boolean isDTR()
	{
		return true;
	}

	public boolean isRI()
	{
		return true;
	}

	public boolean isRTS()
	{
		return true;
	}

	public void notifyOnBreakInterrupt(boolean enable)
	{
	}

	public void notifyOnCarrierDetect(boolean enable)
	{
	}

	public void notifyOnCTS(boolean enable)
	{
	}

	public void notifyOnDataAvailable(boolean enable)
	{
	}

	public void notifyOnDSR(boolean enable)
	{
	}

	public void notifyOnFramingError(boolean enable)
	{
	}

	public void notifyOnOutputEmpty(boolean enable)
	{
	}

	public void notifyOnOverrunError(boolean enable)
	{
	}

	public void notifyOnParityError(boolean enable)
	{
	}

	public void notifyOnRingIndicator(boolean enable)
	{
	}

	public void removeEventListener()
	{
	}

	public void sendBreak(int millis)
	{
	}

	public void setDTR(boolean dtr)
	{
	}

	public void setFlowControlMode(int flowcontrol)
	{
	}

	public void setRTS(boolean rts)
	{
	}

	public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
	{
	}

	public void close()
	{
		super.close();
	}

	public void disableReceiveFraming()
	{
	}

	public void disableReceiveThreshold()
	{
	}

	public void disableReceiveTimeout()
	{
	}

	public void enableReceiveFraming(int framingByte)
	{
	}

	public void enableReceiveThreshold(int thresh)
	{
	}

	public void enableReceiveTimeout(int rcvTimeout)
	{
	}

	/**
	 * This is the receive array's length, fixed at construction; setInputBufferSize leaves it
	 * unchanged.
	 */
	public int getInputBufferSize()
	{
		return m_InBuf.length;
	}

	/**
	 * Reads see only the bytes set by the last LocalIS.reset(int).
	 */
	public InputStream getInputStream()
	{
		return m_InputStream;
	}

	public int getOutputBufferSize()
	{
		return 0;
	}

	/**
	 * This returns the live stream. Bytes written here are what FakeReaderCommPort's thread
	 * collects and clears.
	 */
	public OutputStream getOutputStream()
	{
		return m_OutputStream;
	}

	public int getReceiveFramingByte()
	{
		return 0;
	}

	public int getReceiveThreshold()
	{
		return 0;
	}

	public int getReceiveTimeout()
	{
		return 0;
	}

	public boolean isReceiveFramingEnabled()
	{
		return false;
	}

	public boolean isReceiveThresholdEnabled()
	{
		return false;
	}

	public boolean isReceiveTimeoutEnabled()
	{
		return false;
	}

	public void setInputBufferSize(int size)
	{
	}

	public void setOutputBufferSize(int size)
	{
	}
}
