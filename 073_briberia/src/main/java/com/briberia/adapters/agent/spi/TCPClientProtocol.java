/*
 * Keeps one outgoing TCP connection to ip and port alive on a connector thread. The thread opens a
 * socket, starts a reader thread and a writer thread on it, and waits for the reader to end. It
 * then closes the writer and tries again after CONNECTION_DELAY milliseconds. The constructor only
 * builds the thread, and start() launches it. close() sets the stop flag, closes the current
 * reader and writer and wakes the connector, and the connector also calls close() however its loop
 * ends.
 */
package com.briberia.adapters.agent.spi;

import com.briberia.commons.lang.NativeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TCPClientProtocol extends AbstractTCPProtocol
{
	static private final Logger log = Logger.getLogger(TCPClientProtocol.class);
	/**
	 * Pause in milliseconds between the end of one connection and the next attempt: 5 * 1000 =
	 * 5000.
	 */
	public static final int CONNECTION_DELAY = 5 * 1000;
	private final String ip;
	private final int port;
	private final Connector connector;
	private final Thread thread;

	public TCPClientProtocol(String ip, int port, NetworkDataSourceListener dataSourceListener) throws IOException
	{
		super(dataSourceListener);

		this.ip = ip;
		this.port = port;

		connector = new Connector();
		thread = new Thread(connector, "TCP connector on ip " + ip + " and port " + port);
	}

	public void start()
	{
		thread.start();
	}

	public void close()
	{
		connector.close();
	}

	private class Connector implements Runnable
	{
		private Reader reader;
		private Writer writer;
		private volatile boolean stop;

		public void run()
		{
			try
			{
				while (!stop)
				{
					try
					{
						Socket clientSocket = null;
						// in case of multiple IPs
						String frameIpAddr = NativeInfo.getFrameIPAddress();
						if (log.isDebugEnabled())
							log.debug("Opening Socket on ip " + ip + ", port " + port + " and frameIP " + frameIpAddr);
						// For "localhost" the system picks the local interface; otherwise the
						// socket is bound to the frame address with local port 0, so the system
						// chooses a free port.
						if (StringUtils.equals(frameIpAddr, "localhost")) {
							clientSocket = new Socket(ip, port);
						}
						else {
							// NOTE: only for single ethernet interface
							clientSocket = new Socket(ip, port, InetAddress.getByName(frameIpAddr), 0);
						}
						Thread readerThread = null, writerThread = null;
						// Holding the monitor means close() runs either before this block, so stop
						// is seen, or after the new reader and writer are stored, so it closes
						// them.
						synchronized (this)
						{
							if (stop)
								return;
							if (reader != null)
								reader.close();
							if (writer != null)
								writer.close();
							reader = new Reader(clientSocket);
							readerThread = new Thread(reader, "TCP reader on ip " + ip + ", port " + port + " and frame ip " + frameIpAddr);
							writer = new Writer(clientSocket);
							writerThread = new Thread(writer, "TCP writer on ip " + ip + ", port " + port + " and frame ip " + frameIpAddr);
							readerThread.start();
							writerThread.start();
						}

						// Blocks until the reader thread ends; the writer is then closed so both
						// are done before reconnecting.
						readerThread.join();
						writer.close();
					}
					catch (Exception e)
					{
						// Once stop is set, exceptions from closed sockets are expected and not
						// logged.
						if (!stop)
							log.debug("Exception while accepting connections", e);
					}
					finally
					{
						if (!stop)
							synchronized (this)
							{
								try
								{
									// wait() rather than sleep() releases the monitor and lets
									// close()'s notifyAll cut the delay short.
									this.wait(CONNECTION_DELAY);
								}
								catch (InterruptedException e)
								{
									return; // break connecting loop
								}
							}
					}
				}
			}
			finally
			{
				// Sets stop and closes the streams however run() exits, including on interrupt.
				close();
			}
		}

		public synchronized void close()
		{
			stop = true;
			if (reader != null)
				reader.close();
			if (writer != null)
				writer.close();
			this.notifyAll();
		}
	}

}
